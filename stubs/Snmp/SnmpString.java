// Stand-in for the SNMP library's SnmpString (the library is not served by any registry): OCTET
// STRING, shown as its text.
package Snmp;

import java.io.UnsupportedEncodingException;

import org.snmp4j.smi.OctetString;

public class SnmpString extends SnmpVar {
	public SnmpString(String value) {
		this(new OctetString(value));
	}

	SnmpString(OctetString value) {
		super(value);
	}

	public String toString() {
		try {
			return new String(((OctetString) value).getValue(), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return value.toString();
		}
	}
}
