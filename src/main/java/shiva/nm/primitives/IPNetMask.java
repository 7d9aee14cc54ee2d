/*
 * Accepts blank, or a parsable dotted mask that passes the class-mask check and whose bits,
 * byte-swapped so the first octet is highest, form one contiguous run.
 */
package shiva.nm.primitives;

/**
 * IPNetMask -
 * A netmask addresss that has only contiguous ones from right to left
 * 
 */

public class IPNetMask extends ConString {
  public IPNetMask (String str) {
    super(str, 4, 15, "");
  }

  public boolean isValid(String Instr) {
    if (Instr.equals("")) return true;
    if (!super.isValid(Instr)) return false;
    long inetaddr = IPAddress.inetaddr(Instr);
    if (inetaddr < 0) return false;
    long mask = IPAddress.netMask(inetaddr);
    if ((inetaddr & mask) != mask) return false;
    long bits = IPAddress.ntohl(inetaddr);

    while (bits != 0) {
      if ((((bits & 1) == 1) && ((bits & 0x2) == 0)) &&
	  (bits >> 1 != 0)) return false;
      bits >>= 1;
    }

    return true;
  }

}
