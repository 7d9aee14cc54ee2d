package shiva.nm.core;

import java.io.IOException;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Clss      : ACLTransport
//
////////////////////////////////////////////////////////////////////////////
//  Comments : ACLTransport is an abstract class used to open, commnicate
//             with and close communcations channels of an undefined
//             type.  This class is intended to be subclassed and the methods
//             overridden in order to define the communcation channel.
// 
////////////////////////////////////////////////////////////////////////////

public abstract class ACLTransport {

  /**
   * This returns whether the channel opened; each subclass decides how timeout is applied.
   */
  public abstract boolean open(int timeout);
  public abstract boolean close();
  /**
   * Read failures surface as IOException, unlike the boolean results of the other methods.
   */
  public abstract char    readChar() throws IOException;
  public abstract boolean send(String sendString);
}
