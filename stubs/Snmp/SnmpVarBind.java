// Stand-in for the SNMP library's SnmpVarBind (the library is not served by any registry).
package Snmp;

public class SnmpVarBind {
	public SnmpOID oid;
	public SnmpVar variable;
}
