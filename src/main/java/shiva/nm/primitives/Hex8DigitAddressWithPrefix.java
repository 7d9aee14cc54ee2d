package shiva.nm.primitives;

/**
 * HexAddress primitive derived class
 * for the 8 digit special case - 0 as default and a prefix of 0x
 * 
 */

public class Hex8DigitAddressWithPrefix extends HexAddress {
    public Hex8DigitAddressWithPrefix(String Str) {
	// 10 is the "0x" prefix plus 8 hex digits.
	super (Str, 10, "0x00000000");
    }

    /**
     * Rejects the all-ones value once the base checks pass; the comparison ignores case, so
     * "0xffffffff" fails too.
     */
    public boolean isValid(String key) {
	if (!super.isValid(key)) return false;
	/*
	 * but it can't be FFFFFFFF
	 */
	if (key.substring(2).equalsIgnoreCase("FFFFFFFF"))
	    return false;
	return true;
    }

}
