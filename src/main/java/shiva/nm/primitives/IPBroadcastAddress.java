package shiva.nm.primitives;

/**
 * IPBroadcastAddress -
 * Implements BaseIP Address -
 * derived from IPAddress but accepts 0.0.0.0
 * 
 */

public class IPBroadcastAddress extends IPAddress {
  public IPBroadcastAddress (String str) {
    super(str);
  }
  public boolean isValid(String Instr) {
      if (Instr.equals("")) return true;
      // Both are accepted explicitly because IPAddress.isValid rejects them: 0 fails ipAddr > 0,
      // and first octet 255 has class mask 0.
      if (Instr.equals("0.0.0.0")) return true;
      if (Instr.equals("255.255.255.255")) return true;
      if (!super.isValid(Instr)) return false;
      return true;
  }
}
