/*
 * Implements Session over SNMP with the Snmp library. One process-wide SnmpAPI and MIB module are
 * started lazily and shared, while each instance owns an SnmpSession to one host, so open must run
 * before any query. Single and multi-value reads build one Get PDU, send it synchronously and turn
 * each returned variable into a string. Table reads repeat GetNext over a set of PDUs, one column
 * OID per slot, until the walk leaves the table or reaches a row count. Library exceptions, null
 * replies and nonzero error statuses all become SessionException.
 */
package com.pelberel.nm.core.protocol.snmp;

import Snmp.MibModule;
import Snmp.SnmpAPI;
import Snmp.SnmpException;
import Snmp.SnmpOID;
import Snmp.SnmpPDU;
import Snmp.SnmpSession;
import Snmp.SnmpVar;
import Snmp.SnmpVarBind;

import com.pelberel.nm.core.protocol.Session;
import com.pelberel.nm.core.protocol.SessionException;
import com.pelberel.resources.manager.ResUtil;

import java.io.File;
import java.util.Vector;

import shiva.nm.core.Interruptable;
import shiva.nm.utilities.Trace;

public class AdventNetApiV1 implements Session {
	
	// Api and session management
	private static volatile SnmpAPI api = null;
	/**
	 * Holds the last MIB module that loaded; getTable uses it to turn a returned OID into numeric
	 * form for the end-of-table test.
	 */
	private static volatile MibModule mibModule = null;
	/**
	 * Created by open and used by every query.
	 */
	private SnmpSession session;
	
	public static final int DEFAULT_SNMP_PORT = 161;
	
	private String host;
	private String community;
	private String password;
	
    public AdventNetApiV1(String host, String community, String password) {
    	this.host = host;
    	this.community = community;
    	this.password = password;
    }
    
    /**
     * Lazily starts the shared SnmpAPI, with double-checked locking on the SnmpAPI Class object.
     * MIBs load after api is assigned because MibModule is built with api, so a caller that finds
     * no MIB module yet waits on the lock for the loading to end.
     */
    private static SnmpAPI getSnmpApi() {
		if(api == null || mibModule == null) {
			synchronized(SnmpAPI.class) {
				if (api == null) {
					api = new SnmpAPI();
					api.start();
					loadMibs();
				}
			}
		}
		return api;
	}
    
    private static void loadMibs() {
    	// When the lookup returns the key name itself, the MIB files are read relative to the
    	// working directory instead of an install directory.
    	String installDir = ResUtil.get("INSTALL_DIR") + "\\";
    	if(installDir.equals("INSTALL_DIR" + "\\"))
    		installDir = new String();
    	loadMib(installDir + "shiva.asn");
    	loadMib(installDir + "shiva-sess.asn");
    	loadMib(installDir + "shiva-slot.asn");
    	loadMib(installDir + "shiva-ether.asn");
    	loadMib(installDir + "shiva-line.asn");
    }
    
    /**
     * Each call that loads its file overwrites mibModule, so it ends up holding the last module
     * that loaded, or null if none did.
     */
    private static void loadMib(String filename) {
    	MibModule mib = null;
    	Trace.debug("Reading MIB: " + filename);
    	
    	// Only logs the first entry of the working directory; any exception here, such as indexing
    	// an empty listing, is swallowed.
    	try {
    		File f = new File(".");
    		String files[] = f.list();
    		Trace.debug("files[0] = " + files[0]);
    	} catch(Exception e) {
    		;
    	}
    	
    	try {
    		// A file that fails to load is logged, not thrown, so loading continues with the next
    		// MIB.
    		mib = new MibModule(filename, api, false);
    	} catch(Exception e) {
    		Trace.error("Error opening mib: " + e);
    	}
    	if(mib != null)
    		mibModule = mib;
    }
	
	// Utilities
	private Vector getTable(String oid, int entries, int numEntries, 
		int nOidsPerPacket, Object[] miscArgs)
		throws SessionException {
		
		// Walks a table: entries is the column count, numEntries the row limit, and nOidsPerPacket
		// caps the varbinds per PDU. A numEntries of -1 never matches rowCount, so the walk runs
		// until the table ends.
		if(entries == 0)
			throw new SessionException("numCols is 0", SessionException.BAD_PARAMS);
		
		Interruptable iso = null;
		if(miscArgs != null && miscArgs.length > 0 && miscArgs[0] instanceof Interruptable)
			iso = (Interruptable)miscArgs[0];
		
		Vector rows = new Vector();
		// Rounds up, for example 23 columns at 10 per PDU give 2 remainder 3, so 3 PDUs holding
		// 10, 10 and 3 OIDs.
		int nPdus = entries / nOidsPerPacket;
		if((entries % nOidsPerPacket) != 0)
			nPdus++;
		SnmpPDU[] pduTable = new SnmpPDU[nPdus];
		// Create a set of pdus
		// Do not change the order of the loops below!
		for(int l = 0; l < nPdus; l++)
			pduTable[l] = newPDU();
		
		// Column i+1 goes to PDU i / nOidsPerPacket in slot i % nOidsPerPacket; for example,
		// column 14 lands in PDU 1, slot 3.
		for(int i = 0; i < entries; i++) {
			String o = oid + "." + (i + 1);
			addOID(pduTable[i / nOidsPerPacket], o);
		}
		
		String tableElement = oid + ".1";
		for(int rowCount = 0; rowCount != numEntries; rowCount++) {
			if(iso != null)
				if(iso.isInterrupted()) {
					Trace.debug(this, "Interrupted!");
					return rows;
				}
			String[] row = new String[entries];
			// Each reply replaces its request, so the next pass sends GetNext on the OIDs just
			// returned and the walk advances one row per pass.
			for(int pduCount = 0; pduCount < nPdus; pduCount++) {
				GetNextReq(pduTable[pduCount]);
				pduTable[pduCount] = syncSend(session, pduTable[pduCount]);
			}
			// Only the first column's returned OID is tested. It is compared in numeric form when
			// the MIB can translate it, and in short form otherwise.
			SnmpVarBind varBind = getVarBind(pduTable[0], 0);
			String oidstring = mibModule.translateToNumbers(varBind.oid.toString());
			if((oidstring != null && !oidstring.startsWith(tableElement)) ||
				 (oidstring == null && !varBind.oid.toShortString().startsWith(tableElement)))
					return rows;
			// Reads the columns back with the same PDU and slot mapping used when the OIDs were
			// added.
			for(int col = 0; col < entries; col++)
				row[col] = getAsString(pduTable[col / nOidsPerPacket], 
					col % nOidsPerPacket);
			rows.addElement(row);
		}
		return rows;
	}
	
	private SnmpPDU newPDU() {
		return new SnmpPDU(getSnmpApi());
	}
	
	private SnmpPDU newGetReq() {
		return GetReq(newPDU());
	}
	
	private SnmpPDU GetReq(SnmpPDU pdu) {
		pdu.command = (byte) 0xa0;
		return pdu;
	}
	
	private void addOID(SnmpPDU pdu, String s) {
		pdu.addNull(newOID(s));
	}
	
	private SnmpPDU GetNextReq(SnmpPDU pdu) {
		pdu.command = (byte) 0xa1;
		return pdu;
	}
	
	/**
	 * The library exception becomes PROTOCOL, a null reply becomes TIMEOUT, and a nonzero error
	 * status becomes PROTOCOL with the failing varbind index.
	 */
	private SnmpPDU syncSend(SnmpSession sess, SnmpPDU pdu) throws SessionException {
		
		// Send the message and catch protocol errors
	  try	{
		  pdu = session.syncSend(pdu);
		} catch(SnmpException e) {
			throw new SessionException(e.toString(), SessionException.PROTOCOL);
		}
		
		// See if a timeout occured
		if(pdu == null)
			throw new SessionException("Timeout", SessionException.TIMEOUT);
		
		// Check if any error occured
		if(pdu.errstat != 0)
			throw new SessionException("PDU error " + pdu.errstat + " index " + 
				pdu.errindex, SessionException.PROTOCOL);
		
		return pdu;
	}
	
	private SnmpVarBind getVarBind(SnmpPDU pdu, int index) {
		Vector vars = pdu.variables;
		// An out-of-range index gives null instead of an exception, so a missing binding shows up
		// as a null string.
		if(index < 0 || index >= vars.size())
			return null;
		return (SnmpVarBind)vars.elementAt(index);
	}
	
	private String getAsString(SnmpPDU pdu, int index) {
		SnmpVar var = getVar(pdu, index);
		if(var == null)
			return null;
		return var.toString();
	}
	
	private SnmpOID newOID(String s) {
		return new SnmpOID(s, getSnmpApi());
	}
	
	private SnmpVar getVar(SnmpPDU pdu, int index) {
		SnmpVarBind varBind = getVarBind(pdu, index);
		if(varBind == null)
			return null;
		return varBind.variable;
	}
	
	// Basic maintenance of a session
	public void open() throws SessionException {
		session = new SnmpSession(getSnmpApi());
		session.peername = host;
		session.community = community;
		session.remote_port = DEFAULT_SNMP_PORT;
		// Retries and timeout are fixed for every session; a failed open is logged and rethrown as
		// PROTOCOL.
		session.retries = 2;
		session.timeout = 5000;

		try {
			session.open();
		} catch(SnmpException e) {
			Trace.error(this, e.getMessage());
			throw new SessionException(e.toString(), SessionException.PROTOCOL);
		}
	}
	
	public void close() throws SessionException {
		Trace.debug("closing session " + session + " to host " + host);
		session.close();
	}
	
	// Utilities
	public Vector getTable(String oid, int entries, Object[] miscArgs) throws SessionException {
		// A row limit of -1 walks to the end of the table, 10 columns per PDU.
		return getTable(oid, entries, -1, 10, miscArgs);
	}
		
	public Vector getTable(String oid, int entries, int numEntries) throws SessionException {
		return getTable(oid, entries, numEntries, 10, null);
	}
	
	public String[] getTableEntry(String oid, int numCols, String index) throws SessionException {
		String[] oids = new String[numCols];
		for(int i = 1; i <= numCols; i++) {
			oids[i - 1] = oid + "." + i + "." + index;
			Trace.debug("oid = " + oids[i-1]);
		}
		return getVariables(oids);
	}
	
	public String[] getTableEntry(String oid, int index, int numEntries, String seq) 
		throws SessionException {
		String[] oids = new String[numEntries];
		for(int i = index; i < index + numEntries; i++)
			oids[i-index] = oid + "." + i + "." + seq;
		return getVariables(oids);
	}
	
	public String[] getVariableSequence(String oid, int index, int numEntries) 
		throws SessionException {
		String[] oids = new String[numEntries];
		for(int i = 0; i < numEntries; i++)
			oids[i] = oid + "." + (index + i) + ".0";
		return getVariables(oids);
	}
	
	public String[] getDoubleIndexedVariableSequence(String oid, int index, int numEntries, int index1,
		int index2) throws SessionException {
		String[] oids = new String[numEntries];
		for(int i = 0; i < numEntries; i++)
			oids[i] = oid + "." + (index + i) + "." + (index1) + "." + (index2); 
		return getVariables(oids);
	}
	
	//Issue Gets
	public String getVariable(String oid) throws SessionException {
		SnmpPDU pdu = newGetReq();
		addOID(pdu, oid);
		pdu = syncSend(session, pdu);
		return getAsString(pdu, 0);
	}
	
	public String[] getVariables(String[] oids) throws SessionException {
		// Add the oids to the pdu
		SnmpPDU pdu = newGetReq();
		// All OIDs travel in one PDU, and the results come back in the same order as the oids
		// array.
		for(int l = 0; l < oids.length; l++)
			addOID(pdu, oids[l]);
			
		// Get the variable and its type
		pdu = syncSend(session, pdu);
			
		// Return the string.
		String[] row = new String[oids.length];
		for(int col = 0; col < oids.length; col++)
			row[col] = getAsString(pdu, col);
		return row;
	}
	
	public String[] getTableRow(String tableId, int numEntries, int row)
			throws SessionException {
			
		// Fetch rows 0..row so that the requested row is included
		Vector rows = getTable(tableId, numEntries, row + 1);
		// The walk can stop early at the table's end. For example, asking for row 4 fetches up to
		// 5 rows, and if only 3 come back, this throws BAD_PARAMS.
		if(rows == null || (rows.size() - 1) < row)
			throw new SessionException("row index " + row + " does not exist", 
				SessionException.BAD_PARAMS);
		
		return (String[])rows.elementAt(row);
	}
	
}
