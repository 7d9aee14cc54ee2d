package shiva.nm.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import shiva.nm.device.AddressInfo;

/**
 *	Provides the elementary telnet functionality for sending commands to
 *	a remote box via telnet.
 *<p>
 *Use open() to establish a connection.
 *<p>
 *An InputStream and OutputStream is provided for access to the underlying
 *socket.  These streams interpret and answer IAC commands, but they are
 *not buffered.  IT IS THE USER'S RESPONSIBILITY TO BUFFER THE INPUT STREAM.
 *<p>
 *The class provides a quick write method for sending a single string as a
 *series of bytes to the remote.  int and char types are not handled.
 *
 *
 */
public class Telnet extends ACLTransport {

	private AddressInfo	addressInfo;
	private Socket sock;
	private TelnetInputStream in;
	private TelnetOutputStream out;
	private boolean connected;
	/**
	 * Standard telnet port, used by every open call that takes no port.
	 */
	public final int PORT = 23;
        private boolean enableExceptions = false;
                
	/**
	 * The host constructors connect at once; this one and the AddressInfo one leave the connection
	 * to open().
	 */
	public Telnet() {
	}

	public Telnet(String host) {
	  open(host, PORT);
	}
	
	public Telnet(String host, int port) {
	  open(host, port);
	}

	public Telnet(AddressInfo addressInfo) {
	  this.addressInfo = addressInfo;
	}

	public boolean open(int timeout) {
	  boolean isOpen = false;
	  // A timeout of zero or less means no timer, so the connect may block indefinitely.
	  Timeout timer = timeout > 0 ? new Timeout(timeout, Thread.currentThread()) : null;

	  try {
	    if(timer != null) timer.start();
	    // If the timer fires first, it stops this thread with Thread.stop(). The resulting
	    // ThreadDeath is caught below and false is returned.
	    isOpen = open(addressInfo.getHost(), PORT);
	  }
	  catch (ThreadDeath e) {
	    if(exceptionsEnabled())
		throw new RuntimeException(e.toString());
	  }
	  finally {
	    if(timer != null) timer.stop();
	  }
	  return isOpen;   
	}

	public boolean open(String host, int port) {
	  // Reset first so that any failure leaves the object reporting not connected.
	  connected = false;
	  try  {
	    sock = new Socket(host, port);  
	    // The output stream is made first because the input stream answers option negotiation
	    // through it.
	    out = new TelnetOutputStream(sock.getOutputStream());
	    in = new TelnetInputStream(sock.getInputStream(), out);
	    connected = true;
	  }
	  catch(UnknownHostException e) {
	    // Failures are printed and return false, unless exceptions were enabled by a subclass.
	    System.out.println(getClass().getName() + ".open() : Unknown host");
            if(exceptionsEnabled())
                	throw new RuntimeException(e.toString());
          }
	  catch(IOException e) {
	    System.out.println(getClass().getName() + ".open(): IO Exception");
            if(exceptionsEnabled())
                	throw new RuntimeException(e.toString());
	  }
	  return isConnected();
	}

	public boolean connect(String host) {
	  return open(host, PORT);	
	}
	
	public boolean isConnected() {
	  return connected;
	}

	public boolean close() {
	  if(connected) {
	    // Cleared before closing, so a failed close still leaves the object disconnected and a
	    // second close does nothing.
	    connected = false;
	    try{
	      sock.close();   
	    }
	    catch (IOException e) {
	      System.out.println(getClass().getName() + ".close() : IO Exception");
              if(exceptionsEnabled())
                	throw new RuntimeException(e.toString());
	      return false;	      
	    }
	  }
	  return true;
	}

	protected void finalize() throws Throwable  {
	  super.finalize();
	  close();
	}

	public InputStream getInputStream()  {
	  return in;
	}

	public OutputStream getOutputStream()  {
	  return out;
	}

	public char readChar() throws IOException {
	  // End of stream (-1) comes back as the char 0xFFFF.
	  return (char)in.read();
	}

	public boolean send(String s) {
 	  int len = s.length();
	  try  {
	    for(int i=0; i<len; i++)  {
	      // Only the low byte of each char is sent; any IAC byte in it is doubled by the output
	      // stream.
	      out.write((byte)s.charAt(i));
	    }
	    return true;
          }
	  catch (IOException e) {
            if(exceptionsEnabled())
                	throw new RuntimeException(e.toString());
	    return false;
	  }
	}

        protected void setExceptionEnabled(boolean enabled) {
            enableExceptions = enabled;
        }

        protected final boolean exceptionsEnabled() {
            return enableExceptions;
        }

}
