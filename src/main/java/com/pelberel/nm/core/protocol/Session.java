/*
 * Declares a device session that is opened, queried by object identifier for single values, lists
 * of values or whole tables, and then closed. Every failure is reported as SessionException.
 */
package com.pelberel.nm.core.protocol;

import java.util.Vector;

public interface Session {
	
	// Basic maintenance of a session
	public abstract void open() throws SessionException;
	public abstract void close() throws SessionException;
	
	// Utilities
	public abstract String[] getTableRow(String oid, int numEntries, int index)
		throws SessionException;
	
	//Issue Gets
	public abstract String getVariable(String oid) throws SessionException;

	public abstract String[] getVariables(String[] oids) throws SessionException;
	
	public abstract String[] getTableEntry(String baseOID, int numEntries, String index)
		throws SessionException;

	public abstract String[] getTableEntry(String baseOID, int startIndex, int numEntries, 
		String index) throws SessionException;

	public abstract String[] getVariableSequence(String baseOID, int index,
		int numEntries) throws SessionException;
	
	public abstract String[] getDoubleIndexedVariableSequence(String baseOID, 
		int index, int numEntries, int index1, int index2) throws SessionException;
	
	public abstract Vector getTable(String baseOID, int entries, int numEntries)
		throws SessionException;
	
	/**
	 * Whatever miscArgs carries goes to the implementation. The SNMP one stops a walk early when
	 * its first element is an Interruptable that reports an interrupt.
	 */
	public abstract Vector getTable(String baseOID, int entries, Object[] miscArgs)
		throws SessionException;
		
}
