package shiva.nm.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** 

 * A TelnetInputStream passes data through and also interprets and responds
 * to telnet commands. 
 *
 */


public class TelnetInputStream extends FilterInputStream {

	protected TelnetOutputStream outChannel;

	public TelnetInputStream(InputStream in, TelnetOutputStream out) {
		super(in);
		outChannel = out;
	}

	/**
	 * Returns the next byte of data from the input stream. Telnet commands are
	 * interpreted and responded to immediately without return from this function.
	 */
	public int read() throws IOException {
		// Loops so that several commands in a row are consumed before a data byte is returned. End
		// of stream returns -1.
		int b = in.read();
		while(b == 0xff) // check for telnet IAC commands
		{
			b = in.read();
			switch(b)
			{
				// Every option the peer offers or asks for is refused, so the session stays in
				// plain default mode.
				case 0xfb: // WILL, answered with DONT
					b = in.read();
					outChannel.sendCommand(0xfe, b);
					break;
				case 0xfd: // DO, answered with WONT
					b = in.read();
					outChannel.sendCommand(0xfc, b);
					break;
				case 0xfc: // WONT
				case 0xfe: // DONT
					b = in.read(); // well don't do it...
					break;
				// IAC IAC stands for one data byte of 255.
				case 0xff:
					return b;
			} // switch
			// Other command bytes are dropped with no reply, and reading continues with the next
			// byte.
			b = in.read();
		} // while	
		return b;
	} // read

	/**
	 * Reads one byte through read(), so that telnet commands are handled here too.
	 */
	public int read(byte[] buf, int off, int len) throws IOException {
		if (len == 0)
			return 0;
		int b = read();
		if (b == -1)
			return -1;
		buf[off] = (byte) b;
		return 1;
	} // read
} // class
