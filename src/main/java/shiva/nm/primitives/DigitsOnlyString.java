package shiva.nm.primitives;

/**
 * A string of decimal digits whose length lies within the limits; the empty string is not valid.
 */

public class DigitsOnlyString extends ConString {
    public DigitsOnlyString(String Str) {
	this(Str, 0, Integer.MAX_VALUE);
    }
    public DigitsOnlyString(String Str,
		      int min, int max) {
	super(Str, min, max);
    }
    public DigitsOnlyString(String Str,
		      int min, int max,
		      String dflt) {
	super(Str, min, max, dflt);
    }
    public boolean isValid(String key) {
	if (key == null || key.length() == 0 || !super.isValid(key)) return false;
	for (int i = 0; i < key.length(); i++) {
	    char c = key.charAt(i);
	    if (c < '0' || c > '9') return false;
	}
	return true;
    }
}
