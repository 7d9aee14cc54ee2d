/*
 * Tests that a device's ClientSnmpSession gives an SnmpSession built from the host and community
 * in its AddressInfo. The same session is reused until one of those changes, and a new one is
 * built after a change. Sessions stop answering after closeAllSessions or device.close. An SNMP
 * agent must answer on the loopback address.
 */
package shiva.nm.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import Snmp.SnmpSession;

import shiva.nm.core.ClientSNMPCache;
import shiva.nm.core.ClientSnmpSession;
import shiva.nm.core.SNMP;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class DeviceSnmpSessionTest {
  /**
   * The instance of sysDescr, read only to check whether a session still answers.
   */
  static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";

  private static SnmpSession session(Device device) {
    return ((ClientSnmpSession) device.get("ClientSnmpSession")).getSession();
  }

  @Test
  public void sessionFollowsTheAddressAndClosesShortlyAfterTheRequest() throws Exception {
    AgentDevice device = new AgentDevice("localhost", "public");
    SNMP snmp = (SNMP) device.get("SNMP");
    // Every AgentDevice gets the one shared SNMP object from ClientSNMPCache.
    assertSame(ClientSNMPCache.getSNMP(), snmp);
    assertSame(snmp, new AgentDevice("localhost", "public").get("SNMP"));

    SnmpSession first = session(device);
    assertEquals("localhost", first.peername);
    assertNotNull(snmp.getVariable(first, SYS_DESCR));
    assertSame(first, session(device));

    // A changed community makes the next getSession build a new session that carries it.
    device.address().setCommunity("private");
    SnmpSession second = session(device);
    assertNotSame(first, second);
    assertEquals("private", second.community);
    device.address().setHost("127.0.0.1");
    SnmpSession third = session(device);
    assertEquals("127.0.0.1", third.peername);
    assertNotNull(snmp.getVariable(third, SYS_DESCR));

    ClientSnmpSession client = (ClientSnmpSession) device.get("ClientSnmpSession");
    client.closeAllSessions();
    // The close runs shortly after the request, so each check waits 500 ms before looking.
    Thread.sleep(500);
    assertNull(client.getSession());
    // The replaced first session and the current third one both answer null once closed.
    assertNull(snmp.getVariable(first, SYS_DESCR));
    assertNull(snmp.getVariable(third, SYS_DESCR));
    // a close with nothing open must not keep the next close from running
    client.closeAllSessions();
    Thread.sleep(500);

    SnmpSession reopened = session(device);
    assertNotNull(snmp.getVariable(reopened, SYS_DESCR));
    // Closing the device also closes the session it opened.
    device.close();
    Thread.sleep(500);
    assertNull(snmp.getVariable(reopened, SYS_DESCR));
  }

  @Test
  public void aDeviceWhoseHostIsNotSetYetStillHasItsSessionObject() {
    assertNotNull(new AgentDevice(null, "public").get("ClientSnmpSession"));
  }

  @Test
  public void noSessionWithoutSnmp() {
    // Hiding "SNMP" leaves getSession nothing to build on, so it returns null.
    Device device = new AgentDevice("localhost", "public") {
      public shiva.nm.core.ClientObject get(String name) {
        return "SNMP".equals(name) ? null : super.get(name);
      }
    };
    assertNull(session(device));
  }
}
