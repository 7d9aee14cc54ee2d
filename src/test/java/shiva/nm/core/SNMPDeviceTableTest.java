/*
 * Reads the interfaces table of a live SNMP agent through SNMPDeviceTable, and one row through
 * SNMPDeviceEntry, checking that each column becomes a primitive typed from the MIB. The test MIB
 * is loaded before any table is built so that columns get their types. The expected row count is
 * the agent's interface count, read by a raw SNMP get during setup.
 */
package shiva.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import Snmp.LeafSyntax;

import com.pelberel.nm.core.data.SnmpDevice;

import shiva.nm.device.AgentDevice;
import shiva.nm.primitives.ConLong;
import shiva.nm.primitives.ConString;
import shiva.nm.primitives.ConStringTable;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class SNMPDeviceTableTest {
  private AgentDevice device = new AgentDevice("localhost", "public");
  private int ifNumber;

  @Before
  public void setUp() {
    device.loadTestMib();
    SNMP snmp = (SNMP) device.get("SNMP");
    ifNumber = Integer.parseInt(snmp.getVariable(snmp.open(device), "1.3.6.1.2.1.2.1.0"));
  }

  /**
   * Row 1 is expected to be the loopback "lo"; enumerated columns are ConStringTables whose lookup
   * gives the label, numeric columns are ConLongs, and text columns are ConStrings.
   */
  private static void assertLoopback(SNMPEntry entry) {
    assertEquals("1", entry.getIdent());
    assertTrue(entry.get("ifIndex") instanceof ConLong);
    assertEquals("lo", ((ConString) entry.get("ifDescr")).getValue());
    assertEquals("softwareLoopback", ((ConStringTable) entry.get("ifType")).lookup());
    assertTrue(((ConLong) entry.get("ifMtu")).isAssigned());
    assertTrue(entry.get("ifSpeed") instanceof ConLong);
    assertTrue(entry.get("ifPhysAddress") instanceof ConString);
    assertEquals("up", ((ConStringTable) entry.get("ifOperStatus")).lookup());
  }

  @Test
  public void readsOneTypedEntryPerInterface() {
    SNMPDeviceTable table = new SNMPDeviceTable(device, "ifEntry");
    SNMPTable rows = (SNMPTable) table.getClientObject();
    assertTrue(rows.readDevice());
    assertEquals(ifNumber, rows.size());
    assertLoopback((SNMPEntry) rows.elementAt(0));
    // The last row's ident equals the count, so this agent's indexes run from 1 to n with no gaps.
    assertEquals(String.valueOf(ifNumber), rows.elementAt(ifNumber - 1).getIdent());

    // copy returns the copied table; it keeps every row, and its entries can still read from the
    // device.
    SNMPTable copy = (SNMPTable) table.copy();
    assertEquals(ifNumber, copy.size());
    assertLoopback((SNMPEntry) copy.elementAt(0));
    assertTrue(copy.elementAt(0).readDevice());

    // refresh with an explicit data source rereads the table to the same size.
    assertTrue(rows.refresh(new SnmpDevice("localhost", "public", "")));
    assertEquals(ifNumber, rows.size());
    assertLoopback((SNMPEntry) rows.elementAt(0));
  }

  @Test
  public void entryReadsItsOwnRow() {
    SNMPDeviceEntry row = new SNMPDeviceEntry(device, new String[] { "1" }, "ifEntry");
    SNMPEntry entry = (SNMPEntry) row.getClientObject();
    // Columns are unassigned until the row is read.
    assertFalse(((ConString) entry.get("ifDescr")).isAssigned());
    assertTrue(entry.readDevice());
    assertLoopback(entry);
    ((ConString) entry.get("ifDescr")).setValue("changed");
    assertTrue(entry.refresh(new SnmpDevice("localhost", "public", "")));
    assertLoopback(entry);
  }

  @Test
  public void entriesOfAnIndexTheAgentLacksReadNothing() {
    SNMPDeviceEntry row = new SNMPDeviceEntry(device, new String[] { "999" }, "ifEntry");
    // The agent has no row 999, so reading it reports false.
    assertFalse(((SNMPEntry) row.getClientObject()).readDevice());

    // a column of a syntax without its own primitive, such as OBJECT IDENTIFIER, holds its text
    LeafSyntax objectIdentifier = new LeafSyntax();
    objectIdentifier.type = 6;
    assertTrue(row.createObject(objectIdentifier) instanceof ConString);
  }
}
