package shiva.nm.primitives;

/**
 * IPNetAddress -
 * Represents a network address.
 * Rejects blank, unparsable and broadcast addresses.
 * 
 */

public class IPNetAddress extends IPAddress {
  public IPNetAddress (String str) {
    super(str);
  }
  public boolean isValid(String Instr) {
    if (Instr.equals("")) return false;
      long ipAddr = IPAddress.inetaddr(Instr);
      return ((ipAddr > 0) &&
              !isBroadcastAddr(ipAddr));
  }
}
