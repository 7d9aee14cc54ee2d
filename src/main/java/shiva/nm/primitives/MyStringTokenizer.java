package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * <code>MyStringTokenizer</code> 
 * is a string tokenizer with an additional method which 
 * returns all remaining unseen tokens as a string.
 */
public class MyStringTokenizer implements Enumeration {
    /**
     * currentPosition's initializer runs before this body even though it is declared below.
     */
    public MyStringTokenizer(String str, String delim, boolean returnTokens) {
	    this.str = str;
	    maxPosition = str.length();
	    delimiters = delim;
	    retTokens = returnTokens;
    }

    private int currentPosition = 0;
    private int maxPosition;
    private String str;
    private String delimiters;
    private boolean retTokens;

    public MyStringTokenizer(String str, String delim) {
	    this(str, delim, false);
    }

    public MyStringTokenizer(String str) {
	    this(str, " \t\n\r", false);
    }

    // Skips a single delimiter only, so consecutive delimiters yield empty tokens
    private void skipDelimiters() {
	    if (!retTokens && (currentPosition < maxPosition) &&
		       (delimiters.indexOf(str.charAt(currentPosition)) >= 0)) currentPosition++;
    }
    public boolean hasMoreTokens() {
	    // True while unread characters remain. Example: "a,,b" with "," yields "a", "", "b".
	    return (currentPosition < maxPosition);
    }
    public String nextToken() {
        String token;
	    int start;
	    if (currentPosition >= maxPosition)
	        throw new NoSuchElementException();
	    start = currentPosition;
	    while ((currentPosition < maxPosition) && 
	           (delimiters.indexOf(str.charAt(currentPosition)) < 0))
	        currentPosition++;
	    // When tokens are returned, a delimiter at the cursor becomes its own one-character token;
	    // start == currentPosition < maxPosition keeps charAt in range.
	    if (retTokens && (start == currentPosition) && 
	       (delimiters.indexOf(str.charAt(currentPosition)) >= 0)) currentPosition++;
	    token = str.substring(start, currentPosition);
	    skipDelimiters();
	    return token;
    }
    /**
     * Return the remaining string yet to be scanned
    */
    public String getRemaining() {
        // Steps back one character to include the delimiter skipped after the last token: "a b c"
        // after "a" returns " b c". Without such a delimiter ("show" after "show") nothing is
        // stepped back.
        int start = currentPosition;
        if (start > 0 && delimiters.indexOf(str.charAt(start - 1)) >= 0) start--;
        return str.substring(start, maxPosition);
    }
    public String nextToken(String delim) {
	    // Replaces the delimiter set for all later calls, not just this one.
	    delimiters = delim;
	    return nextToken();
    }
    public boolean hasMoreElements() {
	    return hasMoreTokens();
    }
    public Object nextElement() {
	    return nextToken();
    }
    public int countTokens() {
	    // Repeats the nextToken and skipDelimiters steps on a local cursor, so counting never
	    // moves the position.
	    int currpos = currentPosition;
	    int count = 0;
	    int start;
	    while (currpos < maxPosition) {
	        start = currpos;
	        while ((currpos < maxPosition) && 
	               (delimiters.indexOf(str.charAt(currpos)) < 0))
	            currpos++;
	        if (retTokens && (start == currpos) && 
	           (delimiters.indexOf(str.charAt(currpos)) >= 0))
	            currpos++;
	        count++;
	        if (!retTokens && (currpos < maxPosition) && 
		       (delimiters.indexOf(str.charAt(currpos)) >= 0)) currpos++;
	    }
	    return count;
    }
}
