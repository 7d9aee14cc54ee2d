// Stand-in for the SNMP library's SnmpSession (the library is not served by any registry): SNMPv1
// requests to one agent over UDP, sent through SNMP4J.
package Snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

public class SnmpSession {
	public String peername;
	public String community = "public";
	public int remote_port = 161;
	public int retries;
	/**
	 * In milliseconds; 0 (as for an asynchronous send) waits DEFAULT_TIMEOUT without resending.
	 */
	public int timeout = DEFAULT_TIMEOUT;

	private static final int DEFAULT_TIMEOUT = 5000;
	private SnmpAPI api;
	private UdpAddress address;
	private boolean isOpen;
	private Vector responses = new Vector();

	private ResponseListener listener = new ResponseListener() {
		public void onResponse(ResponseEvent event) {
			((org.snmp4j.Snmp) event.getSource()).cancel(event.getRequest(), this);
			if (event.getResponse() != null && isOpen)
				responses.addElement(new SnmpPDU(event.getResponse()));
		}
	};

	public SnmpSession(SnmpAPI api) {
		this.api = api;
	}

	public void open() throws SnmpException {
		if (api.snmp == null)
			throw new SnmpException("SnmpAPI not started");
		try {
			address = new UdpAddress(InetAddress.getByName(peername), remote_port);
		} catch (UnknownHostException e) {
			throw new SnmpException("Unknown host " + peername);
		}
		isOpen = true;
	}

	public void close() {
		isOpen = false;
		responses.removeAllElements();
	}

	/**
	 * @return the response, or null when none came in time
	 */
	public SnmpPDU syncSend(SnmpPDU pdu) throws SnmpException {
		ResponseEvent event;
		try {
			event = api.snmp.send(pdu.toPDU(), target());
		} catch (IOException e) {
			throw new SnmpException(e.toString());
		}
		return (event == null || event.getResponse() == null) ? null : new SnmpPDU(event.getResponse());
	}

	/**
	 * Sends without waiting; receive() gives the response once it is in.
	 * @return the request id
	 */
	public int send(SnmpPDU pdu) throws SnmpException {
		PDU request = pdu.toPDU();
		try {
			api.snmp.send(request, target(), null, listener);
		} catch (IOException e) {
			throw new SnmpException(e.toString());
		}
		return request.getRequestID().getValue();
	}

	/**
	 * @return the request ids of the responses waiting, or null when none waits
	 */
	public int[] checkResponses() {
		synchronized (responses) {
			if (responses.isEmpty())
				return null;
			int[] ids = new int[responses.size()];
			for (int i = 0; i < ids.length; i++)
				ids[i] = ((SnmpPDU) responses.elementAt(i)).requestId;
			return ids;
		}
	}

	/**
	 * @param reqid the request id of the response wanted, 0 for the first one waiting
	 * @return that response, or null when it is not in
	 */
	public SnmpPDU receive(int reqid) {
		synchronized (responses) {
			for (int i = 0; i < responses.size(); i++) {
				SnmpPDU response = (SnmpPDU) responses.elementAt(i);
				if (reqid == 0 || response.requestId == reqid) {
					responses.removeElementAt(i);
					return response;
				}
			}
			return null;
		}
	}

	private CommunityTarget target() throws SnmpException {
		if (!isOpen)
			throw new SnmpException("Session not open");
		CommunityTarget target = new CommunityTarget(address, new OctetString(community));
		target.setVersion(SnmpConstants.version1);
		target.setRetries(retries);
		target.setTimeout(timeout > 0 ? timeout : DEFAULT_TIMEOUT);
		return target;
	}
}
