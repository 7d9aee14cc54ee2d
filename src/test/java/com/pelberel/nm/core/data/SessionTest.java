/*
 * Reads a local agent through the DataSource of SnmpDevice and the Session of AdventNetApiV1. The
 * first test covers single variables, lists, sequences, whole and limited tables, rows and
 * entries, and null for a missing OID. The second test checks that each session failure carries
 * its reason, and that an SnmpDevice whose host cannot be resolved gives null instead of failing.
 */
package com.pelberel.nm.core.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

import com.pelberel.nm.core.protocol.Session;
import com.pelberel.nm.core.protocol.SessionException;
import com.pelberel.nm.core.protocol.snmp.AdventNetApiV1;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class SessionTest {
  static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
  static final String IF_ENTRY = "1.3.6.1.2.1.2.2.1";

  @Test
  public void readsVariablesAndTablesThroughTheDataSource() {
    DataSource source = new SnmpDevice("localhost", "public", "");
    String descr = source.getVariable(SYS_DESCR);
    assertTrue(descr.length() > 0);
    // ifNumber, the interface count, is the size the unlimited table read must match.
    int ifNumber = Integer.parseInt(source.getVariable("1.3.6.1.2.1.2.1.0"));
    assertArrayEquals(new String[] { descr, String.valueOf(ifNumber) },
                      source.getVariables(new String[] { SYS_DESCR, "1.3.6.1.2.1.2.1.0" }));
    // The sequence under the system group starting at sub-identifier 1 begins with sysDescr.
    assertEquals(descr, source.getVariableSequence("1.3.6.1.2.1.1", 1, 2)[0]);

    // A row limit of -1 reads every row, and each row holds the first two columns, ifIndex and
    // ifDescr.
    Vector rows = source.getTable(IF_ENTRY, 2, -1);
    assertEquals(ifNumber, rows.size());
    assertArrayEquals(new String[] { "1", "lo" }, (String[]) rows.elementAt(0));
    assertEquals(2, source.getTable(IF_ENTRY, 2, 2).size());
    // Row position 1 is the second row of the full read, so positions count from 0.
    assertArrayEquals((String[]) rows.elementAt(1), source.getTableRow(IF_ENTRY, 2, 1));
    assertArrayEquals(new String[] { "1", "lo" }, source.getTableEntry(IF_ENTRY, 2, "1"));
    // With the added argument 1, only the ifDescr column of the entry comes back.
    assertArrayEquals(new String[] { "lo" }, source.getTableEntry(IF_ENTRY, 2, 1, "1"));
    // Through the DataSource a missing OID gives null, whereas the Session throws PROTOCOL for the
    // same OID.
    assertNull(source.getVariable("1.3.6.1.2.1.1.99.0"));
  }

  /**
   * A null oid selects a read of table row 999, past the last row, which must fail with
   * BAD_PARAMS.
   */
  private static void assertFails(SessionException.Reason reason, Session session, String oid) {
    try {
      if (oid == null)
        session.getTableRow(IF_ENTRY, 2, 999);
      else
        session.getVariable(oid);
      fail();
    } catch (SessionException e) {
      assertSame(e.getMessage(), reason, e.getReason());
    }
  }

  @Test
  public void failuresCarryTheirReason() throws Exception {
    Session session = new AdventNetApiV1("localhost", "public", "");
    session.open();
    assertFails(SessionException.PROTOCOL, session, "1.3.6.1.2.1.1.99.0");
    assertFails(SessionException.BAD_PARAMS, session, null);
    session.close();

    // The agent ignores the community "unknown", so the read times out.
    Session unanswered = new AdventNetApiV1("localhost", "unknown", "");
    unanswered.open();
    assertFails(SessionException.TIMEOUT, unanswered, SYS_DESCR);

    // a session that cannot be opened gives null, and its idle alarm has nothing to close
    SnmpDevice unknownHost = new SnmpDevice("no-such-host.invalid", "public", "");
    assertNull(unknownHost.getVariable(SYS_DESCR));
    // The idle notification must not throw on a device whose session never opened.
    unknownHost.notify(null);
  }
}
