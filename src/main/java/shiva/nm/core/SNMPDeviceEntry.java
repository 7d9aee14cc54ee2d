/*
 * Represents one row of an SNMP table on a device as an SNMPEntry whose named values are typed
 * from the MIB. The constructor resolves the table node through the device's SNMP object and seeds
 * one typed default per column with setDefault, then loads any initial row. Later, refresh and
 * readDevice fetch the row again, addressed by the index string the entry builds from its own
 * index columns.
 */
package shiva.nm.core;

import Snmp.LeafSyntax;
import Snmp.MibNode;
import Snmp.SnmpSession;

import com.pelberel.nm.core.data.DataSource;

import java.util.Vector;

import shiva.nm.device.Device;
import shiva.nm.primitives.ConLong;
import shiva.nm.primitives.ConString;
import shiva.nm.primitives.ConStringTable;
import shiva.nm.primitives.ConTime;
import shiva.nm.primitives.IPAddress;
import shiva.nm.primitives.StringTab;
import shiva.nm.utilities.Trace;

public class SNMPDeviceEntry extends StatsDeviceObject implements Statsable
  {
  private SNMPEntry snmpEntry;
  private MibNode   tableNode;
  private MibNode   entryNode;
  private String    tableOID;
  private String    entryOID;
  private int       numCols;

  public boolean dispose() {
    super.dispose();
    snmpEntry = null;
    tableNode = null;
    entryNode = null;
    tableOID  = null;
    entryOID  = null;
    return true;
  }

	/**
	 * mibTableOID may be symbolic or numeric; tableOID keeps its numeric form for requests, while
	 * tableNode supplies the column nodes, one per child, whose count becomes numCols.
	 */
	public SNMPDeviceEntry( Device container, String[] init, 
                          String mibTableOID )
		{
		super( container );

    snmpEntry = new SNMPEntry(this);
    setClientObject(snmpEntry);
    SNMP snmp = (SNMP)super.device.get("SNMP");
    
		tableOID = snmp.getMibModule().translateToNumbers( mibTableOID );
    tableNode = snmp.getMibModule().getNode(mibTableOID);
    
    if (tableNode.childList.size() <= 0)
      { Trace.error("SNMPDeviceTable... Loaded MIB's dont define: "+
                    mibTableOID);
				// With no columns the constructor returns before setDefault and set, so the entry
				// holds no values and numCols stays 0.
				return;
      }
    numCols = tableNode.childList.size();
			
		if ( tableNode == null )
      Trace.error("Fatal error: couldn't create SNMPDeviceTable for "+
                   mibTableOID);

		// Defaults are created first, so a null init still leaves one typed value per column.
		setDefault();
    if (init != null)
      set(init);
		}

  private SNMPDeviceEntry( Device container )
    { super(container); }

 
	/**
	 * Each value is keyed by its column node's label, in the MIB's child order.
	 */
	public void setDefault()
		{
    // These nodes are the children of the table node.
    for (int l=0; l<tableNode.childList.size(); l++)
      { MibNode entry = (MibNode)tableNode.childList.elementAt(l);
        Object object = createObject(entry.syntax);
        snmpEntry.set(entry.label, object);
      }
		}
 
  /**
   * Picks the holder from the syntax type tag; for example an INTEGER with enumInt {1,2} and
   * labels {a,b} becomes a ConStringTable mapping "1" to a and "2" to b, while an INTEGER without
   * enums becomes a plain ConLong.
   */
  Object createObject(LeafSyntax syntax)
    { Object obj = null;

      switch (syntax.type) 
        { case 2:   // INTEGER
            if (syntax.enumInt != null)
              { ConStringTable cst = new ConStringTable();
                for (int l=0; l<syntax.enumInt.length; l++)
                  { cst.add(String.valueOf(syntax.enumInt[l]), 
                            syntax.enumLabel[l]);
                  }
                obj = cst;
                break;
              }
            obj = new ConLong(null); break;

          case 4:   // OCTET STRING
            obj = new ConString(null, 0, syntax.size); break;
          case 64:  // IpAddress
            obj = new IPAddress(null); break;
          case 65:  // Counter
          case 66:  // Gauge
            // Counter and Gauge share one holder bounded by the syntax MIN and MAX.
            obj = new ConLong(null, syntax.MIN, syntax.MAX); break;
          case 67:  // TimeTicks
            obj = new ConTime(null); break;
          default:
            Trace.error("*** Error in SNMPDeviceEntry.java");
            Trace.error("Couldn't parse MIB object syntax: "+syntax);
            Trace.error("SNMPDeviceEntry.java will need updated");
            // Any other syntax is held as its text.
            obj = new ConString(null, 0, syntax.size);
        }
      return obj;
    }

  /**
   * Index column names from the MIB table node; SNMPEntry.getIdent reads each named value and
   * joins them with dots to form the row's instance suffix.
   */
  public Vector getIndexes()
    { return tableNode.indexNames;
    }


	public void set( String[] init )
		{ super.init( init );
		}

  // Update this entry from the given data source
  public boolean refresh (DataSource s) 
    { String index = snmpEntry.getIdent();
      // Same fetch as readDevice but through the given data source; a null row leaves the current
      // values untouched and reports false.
      String[] row = s.getTableEntry(tableOID, numCols, index);
      if (row == null) return false;
      set(row);
      return true;
    }

	public boolean readDevice()
		{ SNMP snmp = (SNMP)super.device.get("SNMP");
      // The session is shared through the device's ClientSnmpSession; without an open session
      // nothing is sent.
      SnmpSession sess = ((ClientSnmpSession)super.device.get("ClientSnmpSession")).getSession();
      if (sess == null) return false;

      String index = snmpEntry.getIdent();
      // Requests tableOID.col.index for col 1..numCols in one GET; with numCols 3 and index 5.2
      // that is T.1.5.2, T.2.5.2 and T.3.5.2, where T is tableOID.
      String[] row = snmp.getTableEntry(sess, tableOID, numCols, index);
      // Null means the send failed, no reply came, or the agent returned an error status; the old
      // values stay.
      if (row == null) return false;
      set(row);
      return true;
		}

///////////////////////////////////////////////////////////////////////////////

  public Object copy()
    { SNMPDeviceEntry newE = new SNMPDeviceEntry(super.device);
      // This returns the cloned SNMPEntry, not the SNMPDeviceEntry. The private constructor skips
      // the MIB lookup, so the copy takes its results.
      newE.tableNode = tableNode;
      newE.tableOID = tableOID;
      newE.numCols = numCols;
      newE.snmpEntry = (SNMPEntry)snmpEntry.clone(newE);
      newE.setClientObject(newE.snmpEntry);
      return newE.snmpEntry;
    }
}
