/*
 * Runs the SNMP helper against a live agent: single and multiple gets, a sequence read, sets
 * through a write community, table walks (including wide and interrupted ones), timeouts, and an
 * asynchronous send. Sessions come from snmp.open, given either the device or a host, community
 * and optional port, and every call takes the session it should use.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpString;

import shiva.nm.device.AgentDevice;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class SnmpTest {
  static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
  static final String SYS_CONTACT = "1.3.6.1.2.1.1.4.0";
  static final String IF_NUMBER = "1.3.6.1.2.1.2.1.0";
  static final String IF_ENTRY = "1.3.6.1.2.1.2.2.1";

  private AgentDevice device = new AgentDevice("localhost", "public");
  private SNMP snmp = (SNMP) device.get("SNMP");

  @Test
  public void readsAndWritesTheAgentsVariables() {
    SnmpSession sess = snmp.open(device);
    String descr = snmp.getVariable(sess, SYS_DESCR);
    assertTrue(descr.length() > 0);
    assertEquals(descr, snmp.getVariable(sess, SYS_DESCR));
    // Values come back in the order the OIDs were requested.
    String[] both = snmp.getVariables(sess, new String[] { SYS_DESCR, IF_NUMBER });
    assertEquals(descr, both[0]);
    assertTrue(Integer.parseInt(both[1]) > 0);
    String[] sequence = snmp.getVariableSequence(sess, "1.3.6.1.2.1.1", 1, 2);
    assertEquals(descr, sequence[0]);
    // The second value read is itself an OID, starting with 1.3.6.1.
    assertTrue(sequence[1].startsWith("1.3.6.1"));
    // An object the agent lacks reads as null.
    assertNull(snmp.getVariable(sess, "1.3.6.1.2.1.1.99.0"));

    // The time in the value makes it unique to this run, so reading it back proves that this set
    // wrote it.
    String contact = "tests at " + System.currentTimeMillis();
    SnmpSession writer = snmp.open("localhost", "private");
    assertTrue(snmp.setVariable(writer, SYS_CONTACT, new SnmpString(contact)));
    assertEquals(contact, snmp.getVariable(sess, SYS_CONTACT));
    // A set through the read-only session fails and leaves the value unchanged.
    assertFalse(snmp.setVariable(sess, SYS_CONTACT, new SnmpString("read-only community")));
    assertEquals(contact, snmp.getVariable(sess, SYS_CONTACT));
  }

  @Test
  public void walksTheInterfacesTableToItsEnd() {
    SnmpSession sess = snmp.open(device);
    // a MIB file that cannot be read keeps the modules already loaded
    assertNull(snmp.loadMib("no-such-mib.asn"));
    int ifNumber = Integer.parseInt(snmp.getVariable(sess, IF_NUMBER));
    // Each row is a String[] of the requested column count, with the row index "1" first and the
    // loopback name second.
    Vector rows = snmp.getTable(sess, IF_ENTRY, 2);
    assertEquals(ifNumber, rows.size());
    String[] first = (String[]) rows.elementAt(0);
    assertEquals("1", first[0]);
    assertEquals("lo", first[1]);
    // getTableEntry fetches the one row with index "1".
    assertEquals("lo", snmp.getTableEntry(sess, IF_ENTRY, 2, "1")[1]);
    // The fourth argument caps the walk at two rows.
    assertEquals(2, snmp.getTable(sess, IF_ENTRY, 2, 2).size());

    // 12 columns take two packets of 10 per row
    Vector wide = snmp.getTable(sess, IF_ENTRY, 12);
    assertEquals(ifNumber, wide.size());
    String[] last = (String[]) wide.lastElement();
    assertEquals(String.valueOf(ifNumber), last[0]);
    // The wide walk returns the same rows as the narrow one, and its twelfth column is filled.
    assertEquals(((String[]) rows.lastElement())[1], last[1]);
    assertTrue(last[11] != null);
  }

  @Test
  public void interruptStopsATableWalk() {
    SnmpSession sess = snmp.open(device);
    // isInterrupted is false on the first call and true after, so the walk stops after one row.
    Interruptable afterOneRow = new Interruptable() {
      int asked;
      public void interrupt() {}
      public boolean isInterrupted() { return asked++ > 0; }
      public void clearIsInterrupted() {}
    };
    assertEquals(1, snmp.getTable(sess, IF_ENTRY, 2, new Object[] { afterOneRow }).size());
  }

  @Test
  public void unansweredRequestsGiveNullAfterTheTimeout() {
    SnmpSession wrongCommunity = snmp.open("localhost", "wrong");
    SnmpSession closedPort = snmp.open("localhost", "public", 1);
    SnmpSession[] sessions = { wrongCommunity, closedPort };
    for (int i = 0; i < sessions.length; i++) {
      // A 400 ms timeout with no retries; a wrong community and the closed port 1 both give null
      // after roughly that time, and the 350 ms bound leaves slack for timer granularity.
      sessions[i].timeout = 400;
      sessions[i].retries = 0;
      long start = System.currentTimeMillis();
      assertNull(snmp.getVariable(sessions[i], SYS_DESCR));
      assertTrue(System.currentTimeMillis() - start >= 350);
    }
  }

  @Test
  public void asyncSendDeliversTheResponseLater() throws Exception {
    SnmpSession sess = snmp.open(device);
    SnmpPDU request = snmp.newGetReq();
    snmp.addOID(request, SYS_DESCR);
    // asyncSend returns -1 on failure, and the session opened from the device has a 5000 ms
    // timeout.
    assertTrue(snmp.asyncSend(sess, request) != -1);
    assertEquals(5000, sess.timeout);
    // Polls up to 50 times at 100 ms, the same 5 s as the timeout.
    for (int i = 0; i < 50 && !snmp.asyncCheckResponses(sess); i++)
      Thread.sleep(100);
    SnmpPDU response = snmp.asyncGetResponse(sess);
    assertEquals(snmp.getVariable(sess, SYS_DESCR), snmp.getAsString(response, 0));
    // Once the response has been taken, none is pending.
    assertFalse(snmp.asyncCheckResponses(sess));
  }
}
