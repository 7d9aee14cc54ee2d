/*
 * Exercises PollRequest on a data set that holds only the device's interface table. As these tests
 * use it, the second argument is the number of rounds, with 0 meaning no limit, and the third is
 * the number of seconds between rounds. Each round reaches the subscriber as a PollEvent and each
 * failure as an ErrorEvent. The cases are two rounds then stop, an endless poll stopped by cancel,
 * a device without an address, and an agent that does not answer.
 */
package com.pelberel.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.pelberel.nm.core.event.Error;
import com.pelberel.nm.core.event.ErrorEvent;
import com.pelberel.nm.core.event.PollEvent;
import com.pelberel.nm.core.event.PollReceipt;
import com.pelberel.nm.core.event.PollRequest;
import com.pelberel.nm.core.event.PollSubscriber;

import shiva.nm.core.ClientSNMPCache;
import shiva.nm.core.DeviceSNMP;
import shiva.nm.core.SNMPDeviceTable;
import shiva.nm.core.SNMPTable;
import shiva.nm.device.AgentDevice;
import shiva.nm.device.Device;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class PollTest {

  /** Records the time of each round and the errors. */
  static class Subscriber implements PollSubscriber {
    Vector rounds = new Vector();
    Vector times = new Vector();
    Vector errors = new Vector();
    public void notify(PollEvent evt) {
      // The data set holds one table, so the first element is the interface table, and its row
      // count is recorded for each round.
      SNMPTable table = (SNMPTable) evt.data.getDataSet().elements().nextElement();
      rounds.addElement(new Integer(table.size()));
      times.addElement(new Long(System.currentTimeMillis()));
    }
    public void notify(ErrorEvent evt) {
      errors.addElement(evt.data);
    }
    /**
     * Checks every 100 ms for at most the given number of seconds, and returns without failing.
     */
    void waitFor(Vector v, int n, int seconds) throws InterruptedException {
      for (int i = 0; i < seconds * 10 && v.size() < n; i++)
        Thread.sleep(100);
    }
  }

  /**
   * Loads the MIB file into the device's SNMP object so that "ifEntry" can be resolved, then wraps
   * the table in a data set named "poll".
   */
  private static DataSet interfaces(Device device) {
    ((shiva.nm.core.SNMP) device.get("SNMP")).loadMib("src/test/resources/TEST-IF-MIB.txt");
    device.add("Interfaces", new SNMPDeviceTable(device, "ifEntry"));
    Vector names = new Vector();
    names.addElement("Interfaces");
    return new DataSet(device, "poll", names, null);
  }

  @Test
  public void pollsTheDataSetEachRound() throws Exception {
    AgentDevice device = new AgentDevice("localhost", "public");
    Subscriber subscriber = new Subscriber();
    // submit reports no error for a well-formed request, before any round has run.
    PollReceipt receipt = new PollRequest(interfaces(device), 2, 2, subscriber).submit();
    assertSame(Error.NO_ERRORS, receipt.getError());
    subscriber.waitFor(subscriber.rounds, 2, 10);
    // Waiting beyond a further interval makes a third round visible if the two-round limit were
    // not kept.
    Thread.sleep(2500);
    assertEquals(2, subscriber.rounds.size());
    assertTrue(((Integer) subscriber.rounds.elementAt(0)).intValue() > 0);
    // Both rounds read the same number of interfaces.
    assertEquals(subscriber.rounds.elementAt(0), subscriber.rounds.elementAt(1));
    long apart = ((Long) subscriber.times.elementAt(1)).longValue() - ((Long) subscriber.times.elementAt(0)).longValue();
    // the timer counts whole seconds, so a 2 second wait ends 1 to 2 seconds after it is set
    assertTrue("apart " + apart, apart > 900 && apart < 2400);
    assertTrue(subscriber.errors.isEmpty());
  }

  @Test
  public void cancelStopsAnEndlessPoll() throws Exception {
    Subscriber subscriber = new Subscriber();
    // A count of 0 keeps polling until the receipt is cancelled.
    PollReceipt receipt = new PollRequest(interfaces(new AgentDevice("localhost", "public")), 0, 1, subscriber).submit();
    subscriber.waitFor(subscriber.rounds, 2, 10);
    receipt.cancel();
    // The first sleep lets a round already started finish; the next 2 s, two intervals, must add
    // no round.
    Thread.sleep(1500);
    int rounds = subscriber.rounds.size();
    Thread.sleep(2000);
    assertEquals(rounds, subscriber.rounds.size());
  }

  @Test
  public void aDeviceWithoutAddressLacksInformation() throws Exception {
    // The device has an SNMP object but no AddressInfo, which Example adds, so there is no host to
    // poll.
    Device device = new Device() {};
    device.add("SNMP", DeviceSNMP.class);
    Subscriber subscriber = new Subscriber();
    new PollRequest(interfaces(device), 1, 1, subscriber).submit();
    subscriber.waitFor(subscriber.errors, 1, 5);
    assertEquals(1, subscriber.errors.size());
    assertSame(Error.LACK_INFO, subscriber.errors.elementAt(0));
  }

  @Test
  public void aDeviceThatDoesNotAnswerGivesATableError() throws Exception {
    Subscriber subscriber = new Subscriber();
    // The agent does not answer the community "unknown", so the table read fails.
    new PollRequest(interfaces(new AgentDevice("127.0.0.1", "unknown")), 1, 1, subscriber).submit();
    // Up to 25 s is allowed for the read to time out.
    subscriber.waitFor(subscriber.errors, 1, 25);
    assertEquals(1, subscriber.errors.size());
    assertSame(Error.TABLE_ERROR, subscriber.errors.elementAt(0));
    // Even after the error, the subscriber is expected to receive exactly one round.
    subscriber.waitFor(subscriber.rounds, 1, 5);
    assertEquals(1, subscriber.rounds.size());
  }
}
