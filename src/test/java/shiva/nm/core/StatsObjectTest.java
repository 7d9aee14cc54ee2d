/*
 * Checks StatsObject scheduling on the interfaces table of a live agent. It covers a single
 * asynchronous read with a callback, reads requested for observers, and the refresh interval
 * picked from per-observer settings. It also covers disposal during a read and periodic collection
 * that stops and restarts. Device events record reads in reads and observer notifications go to
 * updates. waitFor polls these vectors because the work runs on other threads.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.pelberel.nm.core.DataSetEntry;
import com.pelberel.nm.core.GenericObservable;
import com.pelberel.nm.core.GenericObserver;

import shiva.nm.device.AgentDevice;
import shiva.nm.device.event.StatsDeviceEvent;
import shiva.nm.device.event.StatsDeviceEventListener;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class StatsObjectTest {

  private AgentDevice device = new AgentDevice("localhost", "public");
  private StatsObject interfaces;
  /**
   * Vector is synchronized, so the collecting threads can append while the test reads the size.
   */
  private Vector reads = new Vector();
  private Vector updates = new Vector();

  private GenericObserver observer = new GenericObserver() {
    public void update(GenericObservable o, Object arg) {
      updates.addElement(o);
    }
  };

  @Before
  public void setUp() {
    device.loadTestMib();
    device.add("Interfaces", new SNMPDeviceTable(device, "ifEntry"));
    interfaces = (StatsObject) device.get("Interfaces");
    interfaces.addDeviceEventListener(new StatsDeviceEventListener() {
      public void processStatsDeviceEvent(StatsDeviceEvent e) {
        reads.addElement(e.getClientObject());
      }
    });
  }

  /**
   * Waits at most 100 times 50 ms, 5 s, and returns without failing, so the assertions that follow
   * report a timeout.
   */
  private static void waitFor(Vector v, int size) throws InterruptedException {
    for (int i = 0; i < 100 && v.size() < size; i++)
      Thread.sleep(50);
  }

  @Test
  public void readsOnceAsynchronouslyAndOnRequestOfTheObservers() throws Exception {
    final Vector callbacks = new Vector();
    // The callback receives the table and the reference passed here, "ref", unchanged.
    interfaces.asyncReadDevice(new StatsCallback() {
      public void readCallback(StatsObject source, Object ref) {
        callbacks.addElement(ref);
        callbacks.addElement(new Integer(((StatsList) source).size()));
      }
    }, "ref");
    waitFor(callbacks, 2);
    assertEquals("ref", callbacks.elementAt(0));
    assertTrue(((Integer) callbacks.elementAt(1)).intValue() > 0);
    // A successful read leaves the object available with a true status.
    assertTrue(interfaces.isAvailable() && interfaces.getStatus());

    interfaces.addObserver(observer);
    // One collectOnce gives one observer update and a second read event, after the asynchronous
    // read's first.
    interfaces.collectOnce();
    waitFor(updates, 1);
    assertEquals(1, updates.size());
    assertSame(interfaces, updates.elementAt(0));
    assertEquals(2, reads.size());
  }

  @Test
  public void theShortestIntervalOfTheObserversLeftIsUsed() {
    String[] ids = { "slow", "mid", "fast" };
    long[] intervals = { 5000, 1000, 100 };
    for (int i = 0; i < ids.length; i++) {
      // Each observer id is registered before its interval is set.
      interfaces.initObserverInfo(ids[i], new DataSetEntry("Interfaces"));
      interfaces.setRefreshInterval(ids[i], intervals[i]);
    }
    // The shortest interval among the remaining observers wins: 100, then 1000 after "fast"
    // leaves, then 5000.
    assertEquals(100, interfaces.getRefreshInterval());
    interfaces.deleteObserverInfo("fast");
    assertEquals(1000, interfaces.getRefreshInterval());
    interfaces.deleteObserverInfo("mid");
    assertEquals(5000, interfaces.getRefreshInterval());
  }

  @Test
  public void disposingLetsAReadInProgressFinish() throws Exception {
    final Vector steps = new Vector();
    // readDevice is made to take 1 s, so dispose arrives in the middle of a read.
    device.add("Slow", new SNMPDeviceTable(device, "ifEntry") {
      public boolean readDevice() {
        steps.addElement("started");
        try { Thread.sleep(1000); } catch (InterruptedException e) {}
        steps.addElement("finished");
        return true;
      }
    });
    StatsObject slow = (StatsObject) device.get("Slow");
    slow.startCollecting();
    waitFor(steps, 1);
    // dispose does not cut the read short; "finished" is still recorded.
    slow.dispose();
    waitFor(steps, 2);
    assertEquals("[started, finished]", steps.toString());
  }

  @Test
  public void collectsAtTheRefreshIntervalUntilStoppedAndAgain() throws Exception {
    interfaces.initObserverInfo("view", new DataSetEntry("Interfaces"));
    // A 200 ms interval over 1 s gives about 5 collections; the bounds of 3 to 7 allow for
    // scheduling jitter.
    interfaces.setRefreshInterval("view", 200);
    interfaces.addObserver(observer);
    assertTrue(interfaces.startCollecting());
    Thread.sleep(1000);
    interfaces.stopCollecting();
    int collected = updates.size();
    assertTrue("collected " + collected, collected >= 3 && collected <= 7);
    // No updates arrive in the 500 ms after stopping.
    Thread.sleep(500);
    assertEquals(collected, updates.size());
    // Each update follows a read, so reads are never fewer than updates.
    assertTrue(reads.size() >= collected);

    // Collection can be started again after a stop and delivers at least two more updates.
    assertTrue(interfaces.startCollecting());
    waitFor(updates, collected + 2);
    interfaces.stopCollecting();
    assertTrue(updates.size() >= collected + 2);
  }
}
