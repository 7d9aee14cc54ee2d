// Stand-in for the SNMP library's SnmpPDU (the library is not served by any registry): a request
// or a response; a response sent again, once its command is set, asks for its own variables.
package Snmp;

import java.util.Vector;

import org.snmp4j.PDU;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU {
	/**
	 * The PDU tag: 0xA0 Get, 0xA1 GetNext, 0xA2 Response, 0xA3 Set.
	 */
	public byte command;
	public int errstat;
	public int errindex;
	/**
	 * SnmpVarBinds in request order.
	 */
	public Vector variables = new Vector();
	int requestId;

	public SnmpPDU(SnmpAPI api) {
	}

	SnmpPDU(PDU response) {
		command = (byte) response.getType();
		errstat = response.getErrorStatus();
		errindex = response.getErrorIndex();
		requestId = response.getRequestID().getValue();
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			SnmpVarBind varBind = new SnmpVarBind();
			varBind.oid = new SnmpOID(vb.getOid().toDottedString(), null);
			varBind.variable = SnmpVar.of(vb.getVariable());
			variables.addElement(varBind);
		}
	}

	public void addNull(SnmpOID oid) {
		SnmpVarBind varBind = new SnmpVarBind();
		varBind.oid = oid;
		variables.addElement(varBind);
	}

	/**
	 * Only a Set carries the values; the other requests ask with Null values.
	 */
	PDU toPDU() {
		PDU pdu = new PDU();
		pdu.setType(command);
		for (int i = 0; i < variables.size(); i++) {
			SnmpVarBind varBind = (SnmpVarBind) variables.elementAt(i);
			OID oid = new OID(varBind.oid.toString());
			if (command == (byte) PDU.SET && varBind.variable != null)
				pdu.add(new VariableBinding(oid, varBind.variable.value));
			else
				pdu.add(new VariableBinding(oid, new Null()));
		}
		return pdu;
	}
}
