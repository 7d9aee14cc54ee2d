/*
 * Exercises the Collector of an AgentDevice. setUp registers the data set "if", made of the
 * interface table and the entry for index 1, with the user data "my data". The first test covers
 * observers added with refresh intervals, one-shot reads through getNow, and the end of refreshing
 * once every observer is gone. The second test checks that rows a data set creates by index lose
 * their container when its observer is removed, while the table keeps its own. Viewer turns each
 * delivery into either the user data or "stale".
 */
package com.pelberel.nm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import shiva.nm.core.DeviceObjectTable;
import shiva.nm.core.SNMPDeviceEntry;
import shiva.nm.core.SNMPDeviceTable;
import shiva.nm.core.SNMPEntry;
import shiva.nm.core.SNMPTable;
import shiva.nm.core.StatsObject;
import shiva.nm.device.AgentDevice;

/**
 * Needs the device stand-in (stubs/agent) on 127.0.0.1.
 */
public class CollectorTest {

  private AgentDevice device = new AgentDevice("localhost", "public");
  private Collector collector;

  /** Records each delivery: the user data and whether every entry held fresh data. */
  static class Viewer implements GenericObserver {
    Vector deliveries = new Vector();
    public void update(GenericObservable o, Object arg) {
      // Fresh requires exactly the two entries registered for the data set.
      boolean fresh = ((DataSet) o).getDataSet().size() == 2;
      Enumeration e = ((DataSet) o).getDataSet().elements();
      while (e.hasMoreElements()) {
        StatsObject so = (StatsObject) e.nextElement();
        // Each entry must report a good status, and a table must also hold at least one row.
        fresh = fresh && so.getStatus() && (!(so instanceof SNMPTable) || ((SNMPTable) so).size() > 0);
        // The entry built for index 1 must read "lo" as its ifDescr.
        if (so instanceof SNMPEntry)
          fresh = fresh && "lo".equals(so.get("ifDescr").toString());
      }
      // Recording "stale" instead of the user data makes a delivery of incomplete data fail the
      // equality checks.
      deliveries.addElement(fresh ? arg : "stale");
    }
    /**
     * Waits at most 100 × 50 ms, or 5 s, and returns without failing; a shortfall shows up when
     * the caller reads the missing element.
     */
    void waitFor(int n) throws InterruptedException {
      for (int i = 0; i < 100 && deliveries.size() < n; i++)
        Thread.sleep(50);
    }
  }

  /** A table whose rows a data set creates by index, as the device models' tables do. */
  class IndexedTable extends SNMPDeviceTable implements DeviceObjectTable {
    Vector created = new Vector();
    IndexedTable() { super(device, "ifEntry"); }
    public StatsObject createBlankEntry() { return null; }
    /**
     * Each row built here is kept, so the test can later check that its container was cleared.
     */
    public StatsObject createIndexedEntry(Object index) {
      created.addElement(new SNMPDeviceEntry(device, new String[] { (String) index }, "ifEntry").getClientObject());
      return (StatsObject) created.lastElement();
    }
  }

  @Before
  public void setUp() {
    device.loadTestMib();
    device.add("Interfaces", new SNMPDeviceTable(device, "ifEntry"));
    device.add("Loopback", new SNMPDeviceEntry(device, new String[] { "1" }, "ifEntry"));
    device.add("Collector", DeviceCollector.class);
    collector = (Collector) device.get("Collector");
    collector.setSize(4);
    Vector entries = new Vector();
    // A bare name and a DataSetEntry are both accepted in the same list.
    entries.addElement("Interfaces");
    entries.addElement(new DataSetEntry("Loopback"));
    // The third argument is the object that observers receive as arg, as checked at the first
    // delivery.
    collector.registerDataSet(entries, "if", "my data");
  }

  @Test
  public void deliversTheDataSetOnceEveryEntryIsFresh() throws Exception {
    Viewer viewer = new Viewer();
    // A registered data set accepts the observer, which is then refreshed every 300 ms.
    assertTrue(collector.addObserver("if", viewer, 300));
    viewer.waitFor(3);
    assertEquals("my data", viewer.deliveries.elementAt(0));
    assertEquals("my data", viewer.deliveries.elementAt(2));
    assertFalse(collector.addObserver("unknown", viewer, 300));

    Viewer slow = new Viewer();
    // A second observer with a longer interval leaves the data set on the shortest interval in
    // use, 300 ms.
    assertTrue(collector.addObserver("if", slow, 300000));
    assertEquals(300, collector.getRefreshInterval("if"));

    Viewer now = new Viewer();
    // getNow with interval 0 is expected to deliver once before it returns.
    collector.getNow("if", now, 0);
    assertEquals(1, now.deliveries.size());
    // The one-shot observer is released and collected, and the three deliveries that follow must
    // still be fresh for viewer.
    now = null;
    for (int i = 0; i < 3; i++) {
      System.gc();
      System.runFinalization();
    }
    int before = viewer.deliveries.size();
    viewer.waitFor(before + 3);
    assertEquals("[my data, my data, my data]", viewer.deliveries.subList(before, before + 3).toString());

    assertTrue(collector.removeObserver("if", viewer));
    assertTrue(collector.removeObserver("if", slow));
    // With no observer left, the interval reads -1.
    assertEquals(-1, collector.getRefreshInterval("if"));
    // The first sleep lets a round already under way finish; the second spans more than two 300 ms
    // periods without a delivery.
    Thread.sleep(400);
    int stopped = viewer.deliveries.size();
    Thread.sleep(800);
    assertEquals(stopped, viewer.deliveries.size());
  }

  @Test
  public void rowsCreatedForIndexedEntriesAreDisposedWithTheDataSet() throws Exception {
    IndexedTable table = new IndexedTable();
    device.add("Indexed", table);
    Vector entries = new Vector();
    entries.addElement(new DataSetEntry("Indexed", "1"));
    entries.addElement(new DataSetEntry("Indexed", "2"));
    // Index "1" appears twice, yet only two rows are created, so a repeated index reuses its row.
    entries.addElement(new DataSetEntry("Indexed", "1"));
    collector.registerDataSet(entries, "rows");
    assertEquals(2, table.created.size());
    // Entries with different indexes of the same table are not equal.
    assertFalse(entries.elementAt(1).equals(entries.elementAt(0)));

    Viewer viewer = new Viewer();
    assertTrue(collector.addObserver("rows", viewer, 300));
    viewer.waitFor(1);
    assertTrue(collector.removeObserver("rows", viewer));
    // Removing the data set's only observer clears the container of each row it created, but not
    // that of the table on the device.
    assertNull(((StatsObject) table.created.elementAt(0)).getContainer());
    assertNull(((StatsObject) table.created.elementAt(1)).getContainer());
    assertTrue(((StatsObject) table.getClientObject()).getContainer() != null);
  }
}
