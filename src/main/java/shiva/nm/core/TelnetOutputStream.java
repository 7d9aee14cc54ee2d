package shiva.nm.core;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 

 * A TelnetOutputStream passes data through and also escapes data
 * with the telnet interpret as command (IAC) sequence.  IAC + IAC
 * are sent as data.  IAC + other commands are executed.  IAC commands
 * can be sent with the sendCommand() method.
 *
 */

public class TelnetOutputStream extends FilterOutputStream {
	
	
	public TelnetOutputStream(OutputStream out) {
		super(out);
	}
	
	public void sendCommand(int command) throws IOException
	{
		// 255 is the telnet IAC byte. Commands are written raw, without the escaping that write()
		// applies.
		out.write(255);
		out.write(command);
	}
	
	public void sendCommand(int command, int option) throws IOException
	{
		sendCommand(command);
		out.write(option);
	}
	
	/**
	 * Write the byte to the stream, escaping the telnet 0xFF = IAC sequence.
	 */
	public void write(int b) throws IOException {
		// Only the low 8 bits are written. A data byte of 255 is doubled so the peer does not take
		// it as IAC.
		if ((b & 0xff) == 0xff )
	   		out.write(255);
	   	out.write(b);
	}
	
	
} // class
