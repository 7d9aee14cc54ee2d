package shiva.nm.primitives;

/**
 * Primitive derived from DigitsOnlyStrings
 * with empty string as an additional valid value.
 * 
 */

public class DigitsOrEmptyString extends DigitsOnlyString {
    public DigitsOrEmptyString(String Str) {
	super(Str);
    }
    public DigitsOrEmptyString(String Str,
		      int min, int max) {
	super(Str, min, max);
    }
    public DigitsOrEmptyString(String Str,
		      int min, int max,
		      String dflt) { 
	super(Str, min, max, dflt);
    }
    /**
     * The empty string is accepted before delegating; null still goes to the superclass check.
     */
    public boolean isValid(String key) {
	/*
	 * Blank is ok
	 */
	if ((key != null) && key.equals("")) 
	    return true;
	if (!super.isValid(key)) return false;
	return true;
    }
}
