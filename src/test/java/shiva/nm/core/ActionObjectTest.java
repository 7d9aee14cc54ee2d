/*
 * Exercises ActionObject and DeviceEventMulticaster. apply calls the container's apply, stores its
 * result as the status, and sends each listener one event whose client object is the action. A
 * listener added twice is heard once, and a removed listener hears nothing. When the container
 * throws, listeners are still notified and the exception reaches the caller. The multicaster keeps
 * each listener once, and removing one of two listeners leaves the other on its own.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import shiva.nm.device.event.ActionDeviceEvent;
import shiva.nm.device.event.ActionDeviceEventListener;
import shiva.nm.device.event.DeviceEventMulticaster;

public class ActionObjectTest {

  static class Reboot extends ActionObject {
    Reboot(Actionable container) { super(container); }
  }

  static class Recorder implements ActionDeviceEventListener {
    Vector heard = new Vector();
    public void processActionDeviceEvent(ActionDeviceEvent e) {
      heard.addElement(e.getClientObject());
    }
  }

  @Test
  public void applyRecordsTheResultAndNotifiesEachListenerOnce() {
    // A one-element array lets the anonymous container return a value that the test changes later.
    final boolean[] result = { true };
    Reboot action = new Reboot(new Actionable() {
      public boolean apply() { return result[0]; }
    });
    Recorder first = new Recorder();
    Recorder second = new Recorder();
    action.addDeviceEventListener(first);
    action.addDeviceEventListener(second);
    // Adding the same listener again must not add a second notification.
    action.addDeviceEventListener(first);

    // The status is false until the first apply.
    assertFalse(action.getStatus());
    assertTrue(action.apply());
    assertTrue(action.getStatus());
    assertEquals(1, first.heard.size());
    assertEquals(1, second.heard.size());
    assertSame(action, first.heard.elementAt(0));

    // With the container now failing, the status follows the result, and the removed listener
    // hears nothing more.
    result[0] = false;
    action.removeDeviceEventListener(first);
    assertFalse(action.apply());
    assertFalse(action.getStatus());
    assertEquals(1, first.heard.size());
    assertEquals(2, second.heard.size());
  }

  @Test
  public void listenersHearAnApplyThatThrows() {
    Reboot action = new Reboot(new Actionable() {
      public boolean apply() { throw new IllegalStateException("no link"); }
    });
    Recorder first = new Recorder();
    Recorder second = new Recorder();
    action.addDeviceEventListener(first);
    action.addDeviceEventListener(second);
    // The exception passes through apply, yet both listeners have already been notified.
    try {
      action.apply();
      fail();
    } catch (IllegalStateException e) {
    }
    assertEquals(1, first.heard.size());
    assertEquals(1, second.heard.size());
  }

  @Test
  public void multicasterKeepsEachListenerOnce() {
    Recorder a = new Recorder();
    Recorder b = new Recorder();
    // The chain holds a and b; adding a again leaves it unchanged.
    ActionDeviceEventListener chain = DeviceEventMulticaster.add(DeviceEventMulticaster.add(a, b), a);
    assertTrue(chain instanceof DeviceEventMulticaster);
    assertTrue(((DeviceEventMulticaster) chain).contains(a));
    // Adding a listener to itself gives that same listener back, not a multicaster.
    assertSame(a, DeviceEventMulticaster.add(a, a));
    // Removing a from a chain of a and b leaves b on its own.
    assertSame(b, DeviceEventMulticaster.remove(chain, a));
  }
}
