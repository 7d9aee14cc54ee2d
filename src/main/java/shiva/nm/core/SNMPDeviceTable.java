/*
 * Reads a whole SNMP table from a device and turns each returned row into an SNMPDeviceEntry whose
 * SNMPEntry is appended to the shared SNMPTable client object. The constructor resolves the MIB
 * node and column count once. refresh walks the table through a DataSource, and readDevice walks
 * it through the device's own session; both pass the SNMPTable as the object getTable checks for
 * interruption.
 */
package shiva.nm.core;

import Snmp.MibNode;
import Snmp.SnmpSession;

import com.pelberel.nm.core.data.DataSource;

import java.util.Vector;

import shiva.nm.device.Device;

public class SNMPDeviceTable extends DeviceObject implements Statsable
  {
  private Device device;
  private SNMPTable snmpTable;
  private MibNode   tableNode;
  private MibNode   entryNode;
  private String    entryOID;
  private int       numCols;

  private SNMP    snmp; // cache the snmp object.


  public SNMPDeviceTable(Device container, String mibTableOID)
    { device = container;
      snmpTable = new SNMPTable(this);
      setClientObject(snmpTable);
      snmp = (SNMP)device.get("SNMP");

      // This numeric OID is the walk's base: getTable sends GETNEXT for base.1 through
      // base.numCols and stops once replies leave base.1.
      entryOID = snmp.getMibModule().translateToNumbers(mibTableOID);
      entryNode = snmp.getMibModule().getNode(mibTableOID);
      tableNode = entryNode.parent;

      // A node without children leaves numCols at 0.
      if (entryNode.childList.size() <= 0)
        return;
      numCols = entryNode.childList.size();
    }

  public boolean refresh(DataSource s)
    { Object[] miscArgs = new Object[1];
      miscArgs[0] = getClientObject();
      Vector vect = s.getTable(entryOID, numCols, miscArgs);
      if (vect == null) return false;
  
      // Rows are appended rather than replacing earlier ones, so repeated refreshes add to what
      // the table already holds.
      for (int i=0; i<vect.size(); i++)
        { String[] str = (String[])vect.elementAt(i);
          SNMPEntry entry = (SNMPEntry)(new SNMPDeviceEntry(device, str, entryOID)).getClientObject();
          snmpTable.addElement(entry);
        }
      return true;
    }

  public boolean readDevice() 
    { if (snmp == null)
        snmp = (SNMP)device.get("SNMP");
      SnmpSession sess = ((ClientSnmpSession)device.get("ClientSnmpSession")).getSession();
      if (sess == null) return false;

      Object[] miscArgs = new Object[1];
      miscArgs[0] = getClientObject();
      // This overload reads with no row limit and ten OIDs per packet, so it walks until the
      // agent's replies leave the table; null means a request failed.
      Vector vect = snmp.getTable(sess, entryOID, numCols, miscArgs);
      if (vect == null) return false;
      
      for (int i=0; i<vect.size(); i++)
        { String[] str = (String[])vect.elementAt(i);
          SNMPEntry entry = (SNMPEntry)(new SNMPDeviceEntry(device, str, entryOID)).getClientObject();
          snmpTable.addElement(entry);
        }
      return true;

    }

  /**
   * Returns the cloned SNMPTable, not the new SNMPDeviceTable, which is built from the stored
   * numeric OID.
   */
  public Object copy()
    { SNMPDeviceTable newList = new SNMPDeviceTable(device, entryOID);
      newList.snmpTable = (SNMPTable)snmpTable.clone(newList);
      newList.setClientObject(newList.snmpTable);
      return newList.snmpTable;
    }

  public boolean dispose() {
    super.dispose();
    device     = null;
    snmpTable  = null;
    tableNode  = null;
    entryNode  = null;
    entryOID   = null;
    snmp       = null;

    return true;
  }
}
