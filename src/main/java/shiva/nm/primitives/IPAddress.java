package shiva.nm.primitives;

/*
 * IPAddress class -
 * Implements BaseIP Address
 */
public class IPAddress extends ConString {
  public IPAddress (String str) {
    super(str, 4, 15, "");
  }

  /*
   * inetaddr - Input format is a dotted 4-tuple string
   * Returns a long containing 4 8-bit bytes of ip address.
   * @param str - the dotted 4-tuple string
   * @return inetaddr if successful conversion or - 1 if not
   */
  public static long inetaddr(String str) {
    long inetaddr = 0;
    CharSepList parser;
    int field;
    if (str.endsWith(".")) {
      return -1;
    }
    parser = new CharSepList(str, ".");
    // Exactly four numeric fields in 0..255 are required. Any failure gives -1, which no success
    // can produce because results stay within 32 bits.
    if (parser.countTokens() != 4) {
      return -1;
    } else {
      while (parser.hasMoreTokens()) {
	String tok;
	tok = parser.nextToken();
	try {
	  field = Integer.parseInt(tok);
	  if (field < 0 || field > 255) {
	    return -1;
	  } else {
	    inetaddr = (inetaddr >> 8) | 
	      (long) (field & 0xFF) << 24;
	  }
	} catch (NumberFormatException e) {
	  return -1;
	}
      }
    }
    return inetaddr;
  }

  /**
   * netMask - get the netmask, depending on the class of <B>inetaddr</B>
   * @param inetaddr - the internet address integer
   * @return 0xFFFFFF for C-class, 0xFFFF for B-class, 0xFF for
   * A-class, 0 otherwise
   *
   */
  public static long netMask(long inetaddr) {
    // Takes the top three bits of the first octet: below 128 gives 0xFF, 128-191 gives 0xFFFF,
    // 192-223 gives 0xFFFFFF, and 224 and above gives 0. Masks use the same byte order.
    switch ((int)(inetaddr >> 5) & 0x7) {
    case 0:
    case 1: 
    case 2:
    case 3:
      return 255;
    case 4:
    case 5:
      return 255 * 256 + 255;
    case 6:
      return 255 * 256 * 256 + 255 * 256 + 255;
    case 7:
      return 0;
    default:
      // All cases are covered by the preceding.  Add this for safety
      return 0;
    }
  }

  public static IPNetMask netMask(IPAddress inetaddr) {
    long nm = netMask(inetaddr(inetaddr.toString()));
    // A mask of 0, from a first octet of 224 or above, yields null.
    switch ((int) nm) {
    case 0x000000FF:
      {
          return new IPNetMask("255.0.0.0");
      }
    case 0x0000FFFF:
      {
          return new IPNetMask("255.255.0.0");
      }
    case 0x00FFFFFF:
      {
          return new IPNetMask("255.255.255.0");
      }
    default:
      {
          return null;
      }
    }
  }

  /**
   * netAddr - get the network part of <B>inetaddr</B>
   * @param inetaddr - the internet address integer
   * @return the network part of the address
   *
   */
  public static long netAddr(long inetaddr) {
    return inetaddr & netMask(inetaddr);
  }

  public static boolean isBroadcastAddr(long inetaddr) {
    // True when all host bits are ones; for example, 10.255.255.255.
    return((inetaddr | netMask(inetaddr)) == 0xFFFFFFFFL); 
  }

  public static boolean isClassABC(long inetaddr) {
    // Zero for a first octet of 0 or of 224 and above, since those get mask 0.
    return(netAddr(inetaddr) != 0);
  }

  public static boolean isNetworkAddr(long inetaddr) {
    // True when the host part is all zeros; for example, 10.0.0.0.
    return (netAddr(inetaddr) == inetaddr); 
  }

  public static long ntohl(long netlong) {
    // Reverses the four bytes: 0x0302010A becomes 0x0A010203.
    return ((netlong & ~(0xFFFFFF)) >> 24 |
	    (netlong & (0xFF0000)) >> 8 |
	    (netlong & (0xFF00)) << 8 |
	    (netlong & (0xFF)) << 24); 
  }
  /**
   * Prevent invalid use of IP address for broadcast/network or invalid class
   *
   */
  public boolean isValid(String Instr) {
    /*
     * Blank is ok
     */
    if (Instr.equals("")) return true;
    if (!super.isValid(Instr)) return false;
      long ipAddr = inetaddr(Instr);
      // ipAddr > 0 excludes parse failure (-1) and 0.0.0.0.
      return ((ipAddr > 0) &&
              isClassABC(ipAddr) &&
              !isBroadcastAddr(ipAddr) &&
              !isNetworkAddr(ipAddr));
  }

}
