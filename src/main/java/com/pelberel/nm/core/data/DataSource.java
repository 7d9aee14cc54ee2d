/*
 * Read access to a device's table and single values, addressed by string identifiers. SnmpDevice
 * implements it by forwarding each call to one shared session.
 */
package com.pelberel.nm.core.data;

import java.util.Vector;

public interface DataSource {

	public Vector getTable(String name, int cols, Object[] misc);

	public Vector getTable(String name, int cols, int startRow);

	public String[] getTableEntry(String base, int size, String index);

	public String[] getTableEntry(String base, int start, int size, String index);

	public String[] getVariableSequence(String base, int start, int size);

	public String[] getDoubleIndexedVariableSequence(String base, int start,
			int size, int ifIndex, int ipRouteEntries);

	public String[] getVariables(String[] oid);

	public String[] getTableRow(String base, int start, int row);

	/**
	 * SnmpDevice returns null here when the session fails, since it prints the exception instead
	 * of rethrowing it.
	 */
	public String getVariable(String oid);

	// PENDING - need a clear naming convention or mechanism to
	// access / get device names
	public String getName();

}
