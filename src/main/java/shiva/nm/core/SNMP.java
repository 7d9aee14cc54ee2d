package shiva.nm.core;

import Snmp.MibModule;
import Snmp.MibNode;
import Snmp.SnmpAPI;
import Snmp.SnmpCounter;
import Snmp.SnmpException;
import Snmp.SnmpGauge;
import Snmp.SnmpInt;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpString;
import Snmp.SnmpTimeticks;
import Snmp.SnmpVar;
import Snmp.SnmpVarBind;

import com.pelberel.nm.core.ProgressIndicator;
import com.pelberel.nm.core.ProgressParams;
import com.pelberel.resources.manager.ResUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import shiva.nm.device.AddressInfo;
import shiva.nm.device.Device;
import shiva.nm.utilities.Trace;

public class SNMP extends ClientObject
{
  private SnmpAPI api;
  private static MibModule mibModule = null;
  public final static int DEFAULT_SNMP_PORT = 161;
  private boolean globalInit = false;

  private int _lastErrorCode = NO_ERROR;
  public static int SNMP_ERROR = 1;
  public static int NO_ERROR = 2;

  public SNMP()
    { super();
      api = new SnmpAPI();
      api.start();

      // read some MIBs
      if (!globalInit)
        SNMPGlobalInit();
    }

  private void SNMPGlobalInit()
    { Trace.debug("SNMPGlobalInit");
      // If the lookup gives back the key text itself, INSTALL_DIR is treated as unset and the MIB
      // files load from the working directory. The backslash separator is hard-coded.
      String baseDir = ResUtil.get("INSTALL_DIR") + "\\";
      Trace.debug("SNMP : INSTALL_DIR = " + baseDir);
      if (baseDir.equals("INSTALL_DIR\\"))
        baseDir = "";
      Trace.debug("SNMP : INSTALL_DIR = " + baseDir);
      // Each loadMib call that succeeds replaces the shared static mibModule. After this sequence
      // it holds the module of the last file that loaded, or null if none did.
      loadMib(baseDir+"shiva.asn");
      loadMib(baseDir+"shiva-sess.asn");
      loadMib(baseDir+"shiva-slot.asn");
      loadMib(baseDir+"shiva-ether.asn");
      loadMib(baseDir+"shiva-line.asn");
      globalInit = true;
    }

  /**
   * This sets every session to 2 retries and a timeout of 5000. If open fails, the session is
   * closed and null is returned, so callers must check for null.
   */
  public synchronized SnmpSession open(String peername, String community, int port)
    { SnmpSession openSession = new SnmpSession(api);

      openSession.peername = peername;
      openSession.community = community;
      openSession.remote_port = port;
      openSession.retries = 2;
      openSession.timeout = 5000;

      try
        { openSession.open();
          return openSession;
        }
      catch (SnmpException e) {
          openSession.close();
          return null;
        }
    }

  public SnmpSession open(String peername, String community)
    { return open(peername, community, DEFAULT_SNMP_PORT);
    }

  /**
   * This returns null when the device has no "AddressInfo" entry. Otherwise it opens on port 161
   * with the device's community.
   */
  public SnmpSession open(Device device)
    { AddressInfo addressInfo = (AddressInfo)device.get("AddressInfo");

      if ( addressInfo == null )
        return null;

      return open(addressInfo.getHost(), addressInfo.getCommunity());
    }

  public void close(SnmpSession session)
    { session.close();
    }

  //////////////////////////////////////////////////////////////////////////////
  // retrieves a table.  baseOID is the OID of the table excluding
  // a trailing .1.  numCols is the # of columns to retrieve.
  // numRows is the number of rows to retrieve.  If you don't know this number
  // than pass in -1.  nOidsPerPacket tells how many variables to read
  // in each SNMP packet.

  public Vector getTable(SnmpSession sess, String baseOID, int numCols, 
                         int numRows, int nOidsPerPacket,
                         ProgressIndicator pi, int updateFrequency, 
                         Object[] miscArgs)
    { SnmpPDU[] pduTable;
      Interruptable iso = null;
      if (miscArgs != null && miscArgs[0] instanceof Interruptable)
         iso = (Interruptable) miscArgs[0];
      Vector rows = new Vector();

      // This is ceiling division of columns over packets, and nOidsPerPacket must be positive. For
      // example, 23 columns at 10 per packet need 3 PDUs, and column index 14 goes to pduTable[1]
      // at slot 4.
      int nPdus = numCols / nOidsPerPacket;
      if ((numCols % nOidsPerPacket) != 0)
        nPdus++;

      pduTable = new SnmpPDU[nPdus];

      for (int l=0; l<nPdus; l++)
        pduTable[l] = newPDU();

      // Add the OID in each PDU for processing
      for (int i = 0; i < numCols; i++)
        { // Construct the OID
          String oid = baseOID + "." + (i + 1);
          // Add it to the GETREQ packet
          addOID(pduTable[i/nOidsPerPacket], oid);
        }
      String tableElement = baseOID + ".1";

      // A numRows of -1 never equals rowCount, so the loop runs until the walk leaves the table or
      // a send fails.
      for (int rowCount = 0; rowCount != numRows; rowCount++)
        { if ((iso != null) && iso.isInterrupted())
            { Trace.debug(this, "Interrupted!");
              return rows;  
            }
          String[] row = new String[numCols];

          for (int pduCount=0; pduCount<nPdus; pduCount++)
            { GetNextReq(pduTable[pduCount]);
              // The response replaces the request in pduTable, so its returned OIDs become the
              // starting points of the next GetNext. Each pass therefore advances one row. A
              // failed send returns null and discards the rows already read.
              pduTable[pduCount] = syncSend(sess, pduTable[pduCount]);
              if (pduTable[pduCount] == null)
                return null;
            }

          // updateFrequency must be nonzero whenever pi is given. The overloads pass 0 only
          // together with a null pi.
          if (pi != null)
           if (((rowCount+1) % updateFrequency) == 0)
             pi.updateProgress(new ProgressParams(rowCount, numRows));

          // Only the first column of the first PDU decides whether the walk is still inside the
          // table. If the OID cannot be translated, its short form is compared instead.
          SnmpVarBind varBind = getVarBind(pduTable[0], 0);
          String oidstring = mibModule.translateToNumbers(varBind.oid.toString());
            
          // Stop once the walk has left the table
          if ((oidstring != null && !oidstring.startsWith(tableElement)) ||
              (oidstring == null && !varBind.oid.toShortString().startsWith(tableElement)))
            return rows;

          // Column col sits in PDU col/nOidsPerPacket at position col%nOidsPerPacket, mirroring
          // how the OIDs were added.
          for (int col=0; col<numCols; col++)
            row[col] = getAsString(pduTable[col/nOidsPerPacket], col%nOidsPerPacket);
          rows.addElement(row);
        }
      return rows;
    }

  //////////////////////////////////////////////////////////////////////////////
  // retrieves a table.  baseOID is the OID of the table excluding
  // a trailing .1.  numCols is the # of columns to retrieve.
  // numRows is the number of rows to retrieve.  If you don't know this number
  // than pass in -1.  nOidsPerPacket tells how many variables to read
  // in each SNMP packet.

  public Vector getTable(SnmpSession sess, String baseOID, int numCols, 
                         int numRows, int nOidsPerPacket)
    { SnmpPDU[] pduTable;
      Vector rows = new Vector();

      int nPdus = numCols / nOidsPerPacket;
      if ((numCols % nOidsPerPacket) != 0)
        nPdus++;

      pduTable = new SnmpPDU[nPdus];

      for (int l=0; l<nPdus; l++)
        pduTable[l] = newPDU();

      // Add the OID in each PDU for processing
      for (int i = 0; i < numCols; i++)
        { // Construct the OID
          String oid = baseOID + "." + (i + 1);
          // Add it to the GETREQ packet
          addOID(pduTable[i/nOidsPerPacket], oid);
        }
      String tableElement = baseOID + ".1";

      // This works the same way as the overload above, but without interruption or progress
      // reporting.
      for (int rowCount = 0; rowCount != numRows; rowCount++)
        { String[] row = new String[numCols];

          for (int pduCount=0; pduCount<nPdus; pduCount++)
            { GetNextReq(pduTable[pduCount]);
              pduTable[pduCount] = syncSend(sess, pduTable[pduCount]);
              if (pduTable[pduCount] == null)
                return null;
            }

          SnmpVarBind varBind = getVarBind(pduTable[0], 0);
          String oidstring = mibModule.translateToNumbers(varBind.oid.toString());
            
          // Stop once the walk has left the table
          if ((oidstring != null && !oidstring.startsWith(tableElement)) ||
              (oidstring == null && !varBind.oid.toShortString().startsWith(tableElement)))
            return rows;

          for (int col=0; col<numCols; col++)
            row[col] = getAsString(pduTable[col/nOidsPerPacket], col%nOidsPerPacket);
          rows.addElement(row);
        }
      return rows;
    }

  /**
   * This walks the whole table at 10 OIDs per packet. miscArgs[0] may be an Interruptable that
   * stops the walk.
   */
  public Vector getTable(SnmpSession sess, String baseOID, int numCols,
                         Object[] miscArgs)
    { return getTable(sess, baseOID, numCols, -1, 10, null, 0, miscArgs);
    }

  public Vector getTable(SnmpSession sess, String baseOID, int numCols, 
                         int numRows)
    { return getTable(sess, baseOID, numCols, numRows, 10, null, 0, null);
    }

  public Vector getTable(SnmpSession sess, String baseOID, int numCols)
    { return getTable(sess, baseOID, numCols, -1);
    }

  public Vector getTableSpecial(SnmpSession sess, String baseOID, int startCol, int numCols)
    {  return(getTable(sess, baseOID, numCols)); }

  //////////////////////////////////////////////////////////////////////////////
  // Retrieves an entry in the given table.
  public String[] getTableEntry(SnmpSession sess, String baseOID, int numCols,
                                String indexOID)
    { String[] oids = new String[numCols];

      // Columns are numbered from 1. For example, baseOID "B", 3 columns and index "7" give
      // "B.1.7", "B.2.7" and "B.3.7".
      for (int i = 1; i <= numCols; i++)
        { // Construct the OID
          oids[i-1] = baseOID + "." + i + "." + indexOID;
        }

      return getVariables(sess, oids);
    }

//////////////////////////////////////////////////////////////////////////////////
  public String[] getVariables(SnmpSession sess, String[] oids)
    { SnmpPDU pdu = newGetReq();

      for (int l=0; l<oids.length; l++)
        addOID(pdu, oids[l]);

      pdu = syncSend(sess, pdu);
      if (pdu == null)
        return null;

      String[] row = new String[oids.length];

      for (int col=0; col<oids.length; col++)
        row[col] = getAsString(pdu, col);

      return row;
    }

// Retrieves a named block of objects.  The oids are baseOID.startVar.0, 
// baseOID.startVar+1.0, ....
  public String[] getVariableSequence(SnmpSession sess, String baseOID, 
                                 int startVar, int nVars)
    { String[] oids = new String[nVars];

      // For example, startVar 4 and nVars 2 give baseOID.4.0 and baseOID.5.0.
      for (int i=0; i<nVars; i++)
        oids[i] = baseOID + "." + (startVar+i) + ".0";

      return getVariables(sess, oids);
    }


//////////////////////////////////////////////////////////////////////////////////
// Send an SNMP request, and wait for a response.  Returns null if the
// send fails, no response arrives, or the agent responded with an error
// (pdu.errstat != 0).

  public SnmpPDU syncSend(SnmpSession sess, SnmpPDU pdu)
    { try
        { pdu = sess.syncSend(pdu);
        }
      catch (SnmpException e)
        {  _lastErrorCode = SNMP_ERROR;
           // Only a thrown exception records SNMP_ERROR. A null response or a nonzero errstat
           // still leaves NO_ERROR in getLastErrorCode.
           return null;
        }
      _lastErrorCode = NO_ERROR;

      if (pdu == null)
          return null;

      if (pdu.errstat != 0)
        { return null;
        }

      return pdu;
    }

///////////////////////////////////////////////////////////////////////////
// Asynchronously send a SNMP request.  Use asyncGetResponse to retrieve
// the response.  This function returns -1 if the send fails (in which case
// a retry should be attempted later).

  public int asyncSend(SnmpSession sess, SnmpPDU pdu)
    { int oldRetries = sess.retries;
      int oldTimeout = sess.timeout;

      // Retries and timeout are zeroed only for this send and are restored on both paths. This
      // keeps the settings from open for later syncSend calls.
      sess.retries = 0;
      sess.timeout = 0;
      int reqId;
      try
      { reqId = sess.send(pdu);
      }
      catch(Exception e)
      { sess.retries = oldRetries;
        sess.timeout = oldTimeout;
        return -1;
      }
      sess.retries = oldRetries;
      sess.timeout = oldTimeout;
      return reqId;
    }

// checks if there are responses available on the specified session
// from prior asyncSend commands.  Call asyncGetResponse to retrieve
// the actual pdus.
  public boolean asyncCheckResponses(SnmpSession sess)
    { return sess.checkResponses() != null;
    }

  public SnmpPDU asyncGetResponse(SnmpSession sess)
    { return sess.receive(0);
    }

///////////////////////////////////////////////////////////////////////////
// Create an empty PDU and return it
  public SnmpPDU newPDU()
    { return new SnmpPDU(api);
    }

  public SnmpPDU GetReq(SnmpPDU pdu)
    { pdu.command = (byte) 0xa0;
      return pdu;
    }

  public SnmpPDU newGetReq()
    { return GetReq(newPDU());
    }

///////////////////////////////////////////////////////////////////////////
// Turn a PDU into a getNextRequest and return it
  public SnmpPDU GetNextReq(SnmpPDU pdu)
    { pdu.command = (byte) 0xa1;
      return pdu;
    }

  public SnmpPDU newGetNextReq()
    { return GetNextReq(newPDU());
    }

///////////////////////////////////////////////////////////////////////////

  public SnmpPDU SetReq(SnmpPDU pdu)
    { pdu.command = (byte) 0xa3;
      return pdu;
    }

  public SnmpPDU newSetReq()
    { return SetReq(newPDU());
    }

///////////////////////////////////////////////////////////////////////////
// create a new oid initialized to this string, i.e. "1.2.3.4.5"
  public SnmpOID newOID(String s)
    { return new SnmpOID(s, api);
    }

///////////////////////////////////////////////////////////////////////////
// add an oid to a pdu, i.e. "1.2.3.4.5"
  public void addOID(SnmpPDU pdu, String s)
    { pdu.addNull(newOID(s));
    }

///////////////////////////////////////////////////////////////////////////////////
// get the number of variable bindings in a pdu.  This is the number
// of SnmpVarBinds in the variables vector.
  public int getNumVarBinds(SnmpPDU pdu)
    { Vector vars = pdu.variables;
      return vars.size();
    }

///////////////////////////////////////////////////////////////////////////////////////
// get the nth SnmpVarBind from the pdu (starting at 0).
// A SnmpVarBind contains an oid and a variable
  public SnmpVarBind getVarBind(SnmpPDU pdu, int index)
    { Vector vars = pdu.variables;
      // An out-of-range index yields null instead of throwing, and getVar and getAsString pass
      // that null on.
      if (index < 0 || index >= vars.size())
        return null;
      return (SnmpVarBind)vars.elementAt(index);
    }

///////////////////////////////////////////////////////////////////////////////////////
// get the value portion (the variable, the oid part is removed) of the nth 
// SnmpVarBind from the pdu (starting at 0).
  public SnmpVar getVar(SnmpPDU pdu, int index)
    { SnmpVarBind varBind = getVarBind(pdu, index);
      if (varBind == null)
        return null;
      return varBind.variable;
    }

///////////////////////////////////////////////////////////////////////////////////////
// As with getVar but casts as the appropriate type of SnmpVar (int)
  public SnmpInt getInt(SnmpPDU pdu, int index)
    { return (SnmpInt)getVar(pdu, index);
    }

///////////////////////////////////////////////////////////////////////////////////////
// As with getVar but casts
  public SnmpString getString(SnmpPDU pdu, int index)
    { return (SnmpString)getVar(pdu, index);
    }

///////////////////////////////////////////////////////////////////////////////////////
// As with getVar but casts
  public SnmpCounter getCounter(SnmpPDU pdu, int index)
    { return (SnmpCounter)getVar(pdu, index);
    }

///////////////////////////////////////////////////////////////////////////////////////
// As with getVar but casts
  public SnmpGauge getGauge(SnmpPDU pdu, int index)
    { return (SnmpGauge)getVar(pdu, index);
    }

///////////////////////////////////////////////////////////////////////////////////////
// As with getVar but casts
  public SnmpTimeticks getTimeticks(SnmpPDU pdu, int index)
    { return (SnmpTimeticks)getVar(pdu, index);
    }


///////////////////////////////////////////////////////////////////////////////////////
// Get the nth variable binding, and return it as a string
  public String getAsString(SnmpPDU pdu, int index)
    { SnmpVar var = getVar(pdu, index);
      if (var == null)
        return null;
      return var.toString();
    }


///////////////////////////////////////////////////////////////////////////////////////
// Same as getVar
  public SnmpVar getAsSnmpVar(SnmpPDU pdu, int index)
    { return getVar(pdu, index); }


///////////////////////////////////////////////////////////////////////////////////////
/// Add a variable to a pdu.
  public boolean addVarbind(SnmpPDU pdu, String oid, SnmpVar value)
     {  SnmpVarBind varbind;
        // Unlike setVariable, this only appends the binding and sends nothing. It always returns
        // true.
        varbind = new SnmpVarBind();
        varbind.oid = new SnmpOID(oid, api);
        varbind.variable = value;
        pdu.variables.addElement(varbind);
        return true;
     }

///////////////////////////////////////////////////////////////////////////////////////
/// Do a set variable
  public boolean setVariable(SnmpSession sess, String oid, SnmpVar value)
     {  SnmpPDU pdu = newSetReq();
        SnmpVarBind varbind;
        varbind = new SnmpVarBind();
        varbind.oid = new SnmpOID(oid, api);
        varbind.variable = value;
        pdu.variables.addElement(varbind);
        // This returns false for any send failure or error status from the agent.
        pdu = syncSend(sess,pdu);
        if ( pdu == null )
		{
	return false;
	}
        return true;
     }

	//////////////////////////////////////////
	// get the variable
	//////////////////////////////////////////
	public String getVariable( SnmpSession sess, String oid )
		{
		SnmpPDU		pdu;
		String		result;

		pdu = newGetReq();
		addOID( pdu, oid );
		pdu = syncSend( sess, pdu );
		if ( pdu == null )
			{
			return( null );
			}

		result = getAsString( pdu, 0 );
		return( result );
		}

	//////////////////////////////////////////
	// get the variable
	//////////////////////////////////////////
	public SnmpInt getIntVariable( SnmpSession sess, String oid )
		{
		SnmpPDU		pdu;
		SnmpInt		result;

		pdu = newGetReq();
		addOID( pdu, oid );
		pdu = syncSend( sess, pdu );
		if ( pdu == null )
			{
			return( null );
			}

		// This returns null when the index is missing, and throws ClassCastException if the
		// agent's value is not an integer.
		result = getInt( pdu, 0 );
		return( result );
		}

///////////////////////////////////////////////////////////////////////////////////////
// Get the snmpAPI instance
  public SnmpAPI getAPI()
    { return api;
    }


///////////////////////////////////////////////////////////////////////////////////////
// Read in a MIB (definition file)
  public MibModule loadMib(String filename)
    { MibModule mib = null;

      Trace.debug("Reading MIB: "+filename);

      // This block only traces the working directory. Any exception, such as an empty or
      // unreadable directory, is ignored.
      try
        { File f = new File(".");
          String[] files = f.list();
          Trace.debug("files[0] = "+files[0]);
        }
      catch ( Exception e ) { }

      try
        { mib = new MibModule(filename, api, false);
        }
      catch (Exception e)
        { Trace.error("Error opening mib: "+e);
        }
      // A file that fails to load leaves the shared mibModule as it was.
      if (mib != null)
        mibModule = mib;

      return mib;
    }

  public MibModule getMibModule()
    { return mibModule; }

  public static void main(String args[])
    {
      System.exit(0);
    }

  static void printnode(MibNode node, boolean recurse)
    {
      if (recurse)
        { Enumeration e = node.childList.elements();
          while (e.hasMoreElements())
            printnode((MibNode)e.nextElement(), true);
          return;
        }
    }

  /**
   * This reflects only the most recent syncSend call on this instance.
   */
  public int getLastErrorCode() {
    return _lastErrorCode;
  }

}
