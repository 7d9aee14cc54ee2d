package shiva.nm.primitives;

/**
 * HexAddress primitive derived class
 * parameterized for a given length and default value,
 * holding hex digits behind a 0x prefix.
 * 
 */

public class HexAddress extends ConString {
    private int len;
    private String deft;
    
    public HexAddress(String Str, int addrlength, String Default) {
	super(Str, addrlength, addrlength, Default);
	// len counts hex digits only; for example, addrlength 10 gives len 8.
	len = addrlength - 2;
	deft = Default;
    }

    public boolean isValid(String key) {
	if (!super.isValid(key)) return false;
	if (!key.startsWith("0x")) return false;
	if (!isAllHexDigits(key)) return false;
	return true;
    }

    /*
     * Convenience function to take a string of digits as input
     * and to check if it is all hex digits, finally, to prepend
     * the 0x prefix.  Return string in this form or the same string
     * if it is invalid.
     * Leave blank strings untouched as the user may be clearing out the
     * hex digit field.
     */
    public String fillUpAndAddPrefix(String S) {

	if (S.equals("")) return S;
	// Temp is built with this instance's length and default, so its isValid applies the same rules
	// to S.
	HexAddress Temp = new HexAddress (S, len + 2, deft);
	if (!Temp.isValid(S)) {
	    // See if it has the prefix added but is not all hex digits
	    if (S.startsWith("0x") && S.length() > 2) {
		// The prefix is stripped here and added back once the digits are padded.
		S = S.substring(2);
	    }
	    // Over-long or non-hex input is returned unchanged, so the caller's validation still
	    // rejects it.
	    if (S.length() > len) return S;

	    if (!isAllHexDigits("0x" + S)) return S;
	    // The key now is legal, but must be upcased
	    S = S.toUpperCase();
	    // Pad with leading zeros
	    String stringLessPrefix = S;
	    // Example: with len 8, "1a" becomes "0x0000001A".
	    if (S.length() < len) {
		int filledUp = S.length();
		int toFillUp = len - filledUp;
		char[] zeroArray = new char[toFillUp]; 
		for (int i = 0; i < toFillUp; i++) {
		    zeroArray[i] = '0';
		}
		String zeroString = new String(zeroArray);
		stringLessPrefix = zeroString + S;
	    }
	    String wholeString = "0x" + stringLessPrefix;
	    return wholeString;
	} else 
	    return S;
    }

    /**
     * Convenience function to remove leading zeros after the prefix
     * and to remove the prefix, returning the hexstring in a 
     * Trimmed down canonical hex form.
     */
    public String trimAndRemovePrefix(String S) {

	boolean hasPrefix = false;

	if (S.startsWith("0x")) hasPrefix = true;

	// Short unprefixed input only has leading zeros stripped. An all-zero string finds no non-zero
	// digit, falls through, and without a prefix is returned unchanged below.
	if ((S.length() <= len) && !hasPrefix) {
	    // Only strip off leading zeros
	    if (!isAllHexDigits("0x" + S)) return S;
	    for (int x = 0; x < S.length(); x++) {
		// Find the first non-zero occurrence
		if (!S.regionMatches(true, x, "0", 0, 1)) {
		    return S.substring(x);
		}
	    }
	}

	HexAddress Temp = new HexAddress (S, len + 2, deft);
	String key = "";
	if (!Temp.isValid(S)) {
	    if (S.startsWith("0x") && S.length() > 2) {
		key = S.substring(2);
	    } else 
		return S; // bail out and return original
	    if (key.length() > len || !isAllHexDigits("0x" + key)) 
		return S;
	} else {
	    // Just clip off the prefix
	    key = S.substring(2);
	}
	// All zeros keeps the last digit
	int x = key.length() - 1;
	// Example: "0x00A0" gives "A0" and "0x0000" gives "0".
	for (int i = 0; i < key.length(); i++) {
	    if (key.charAt(i) != '0') {
		x = i;
		break;
	    }
	}
	key = key.substring(x);
	return key;
    }

    /**
     * Checking starts at index 2 to step over the "0x" prefix, so the first two characters are not
     * examined and strings of two characters or fewer pass.
     */
    public boolean isAllHexDigits(String key) {
	/* Loop through rest of key to make sure
	 * that they are hex digits.  Within all character 
	 * ranges a-z's, 0-9's, etc., everything must be a hex digit.
	 */
	for (int i = 2; i < key.length(); i++) {
	    char theChar = key.charAt(i);
	    if (java.lang.Character.digit(theChar, 16) < 0 ||
		java.lang.Character.digit(theChar, 16) > 0xF) 
		return false;
	}
	return true;
    }

    /*
     * Convert the current string to a value
     * Throws exception if this is not a valid string.
     * The value carries the 0x prefix, so clip off the first 2 characters
     * before parsing.
     */
    public long toLong() throws NumberFormatException {
	// Eight hex digits fit a long with no sign trouble; "0xFFFFFFFF" gives 4294967295.
	return Long.parseLong(getValue().substring(2), 16);
    }


}
