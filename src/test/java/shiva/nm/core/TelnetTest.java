/*
 * Tests the Telnet client against a loopback server socket that sends a fixed byte script and
 * records what the client sends back. The helpers must run in order: listen binds the server, the
 * client opens to that port, serve accepts the one connection and writes the script, and received
 * reads the replies from the peer that serve stored. The tests check three things: offered options
 * are refused, a doubled IAC is one data byte 255 in both directions, and the input stream carries
 * only data.
 */
package shiva.nm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;

import shiva.nm.device.AddressInfo;

/**
 * The telnet peer is a socket on loopback that sends a script and records what it receives.
 */
public class TelnetTest {
  /**
   * IAC starts a Telnet command; WILL, WONT, DO and DONT are the option negotiation verbs that
   * follow it.
   */
  static final int IAC = 255, WILL = 251, WONT = 252, DO = 253, DONT = 254;

  private ServerSocket server;
  private Socket peer;

  private int listen(int port) throws Exception {
    // Port 0 lets the system pick a free port, which getLocalPort reports; the backlog of 1 holds
    // the client's connection until serve accepts it.
    server = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"));
    return server.getLocalPort();
  }

  private void serve(byte[] script) throws Exception {
    peer = server.accept();
    peer.getOutputStream().write(script);
    peer.getOutputStream().flush();
  }

  private byte[] received(int n) throws Exception {
    ByteArrayOutputStream got = new ByteArrayOutputStream();
    InputStream in = peer.getInputStream();
    // The 3000 ms timeout makes a missing reply fail with a SocketTimeoutException instead of
    // blocking the test.
    peer.setSoTimeout(3000);
    while (got.size() < n)
      got.write(in.read());
    return got.toByteArray();
  }

  /**
   * Lets scripts be written with unsigned values; for example, 255 casts to the byte -1.
   */
  private static byte[] bytes(int[] values) {
    byte[] b = new byte[values.length];
    for (int i = 0; i < values.length; i++)
      b[i] = (byte) values[i];
    return b;
  }

  @After
  public void tearDown() throws Exception {
    if (peer != null) peer.close();
    if (server != null) server.close();
  }

  @Test
  public void exchangesDataAndRefusesOptions() throws Exception {
    int port = listen(0);
    Telnet telnet = new Telnet();
    assertTrue(telnet.open("127.0.0.1", port));
    // The script places an IAC WILL 1 and an IAC DO 3 between data bytes, then an escaped IAC IAC
    // before '!'.
    serve(bytes(new int[] { 'o', IAC, WILL, 1, 'k', IAC, DO, 3, IAC, IAC, '!' }));
    assertEquals('o', telnet.readChar());
    assertEquals('k', telnet.readChar());
    assertEquals((char) 255, telnet.readChar());
    assertEquals('!', telnet.readChar());
    // The option offered with WILL is answered with DONT, and the one requested with DO is
    // answered with WONT, in script order.
    assertArrayEquals(bytes(new int[] { IAC, DONT, 1, IAC, WONT, 3 }), received(6));

    // The char 255 goes out doubled as IAC IAC so the peer reads it as data.
    assertTrue(telnet.send("show\u00ff"));
    assertArrayEquals(bytes(new int[] { 's', 'h', 'o', 'w', IAC, IAC }), received(6));
    assertTrue(telnet.close());
    // A second close on a closed client still reports success.
    assertTrue(telnet.close());
    assertFalse(telnet.isConnected());
  }

  @Test
  public void bufferedReaderSeesOnlyTheData() throws Exception {
    Telnet telnet = new Telnet();
    assertTrue(telnet.open("127.0.0.1", listen(0)));
    serve(bytes(new int[] { 'l', 'o', 'g', IAC, WILL, 1, 'i', 'n', ':', '\n' }));
    // ISO-8859-1 maps each byte to the char of the same value, so the line matches byte for byte.
    BufferedReader reader = new BufferedReader(new InputStreamReader(telnet.getInputStream(), "ISO-8859-1"));
    // The IAC WILL 1 inside "login:" is removed from the data, and its refusal goes to the peer.
    assertEquals("login:", reader.readLine());
    assertArrayEquals(bytes(new int[] { IAC, DONT, 1 }), received(3));
    telnet.close();
  }

  @Test
  public void opensTheTelnetPortOfTheAddress() throws Exception {
    listen(23);
    AddressInfo address = new AddressInfo();
    address.setHost("127.0.0.1");
    Telnet telnet = new Telnet(address);
    assertTrue(telnet.open(3000));
    telnet.close();
    server.close();
    // With the server closed, the connection is refused and open returns false instead of
    // throwing.
    assertFalse(new Telnet().open("127.0.0.1", 23));

    // a refused open with exceptions enabled stops its timer, which would else stop this thread
    Telnet strict = new Telnet(address) { { setExceptionEnabled(true); } };
    try {
      strict.open(300);
      fail();
    } catch (RuntimeException expected) {
    }
    // Waiting twice the 300 ms timeout lets any timer left running fire while this test is still
    // active.
    Thread.sleep(600);
  }
}
