package shiva.nm.primitives;

/*
 * This primitive represents a set of subscriber numbers, given as a comma separated list of ascending
 * numbers and number ranges.
 */

public class NumberRangeString extends ConString {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public NumberRangeString(String value) {
    // Arguments follow the ConString order (value, min, max, default) that OctetString passes
    // through: min 0, max 256, empty default.
    super(value, 0, 256, "");
}

/*
 * @param text the value to determine validity for.
 * @return true is this is a valid set of subcriber numbers.
 */

public boolean isValid(String text) {
    // The base check runs first. Empty text that passes it is accepted by the final return.
    if (!super.isValid(text)) return false;
    int length = text.length();

    // Ensure no illegal characters
    if (length > 0) {
        // First and last char must be a digit
        if (!Character.isDigit(text.charAt(0))) return false;
        // A digit at both ends rejects a leading or trailing separator, such as ",3" or "5-".
        if (!Character.isDigit(text.charAt(length - 1)))return false;

        String allowables = "1234567890,-";
        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            String characterToCheck = String.valueOf(ch);
            if (allowables.indexOf(characterToCheck) == -1) return false;

            // Double dash not allowed and neither is double range specifier
            if (i>0) {
                char prev = text.charAt(i-1);
                // Two non-digits in a row are rejected, which covers "1,,2", "1--2", "1,-2" and
                // "1-,2". "1-2-3" gets through this loop and is caught by isAscending.
                if(!Character.isDigit(ch) && !Character.isDigit(prev)) return false;
            }
        }

        // Strict order is required: "1,1", "5-3" and "1-3,3" all fail. A second dash in one token,
        // as in "1-2-3", fails here as a parse error.
        if (!isAscending(text)) return false;

        return true;
    }
    return true;
}

/*
 * Test if the subscriber number range string contains a subscriber number larger than a given limit.
 *
 * @param largest the limit to test against.
 * @return true if any number in the range is larger than the given limit.
 */

public boolean containsLargerThan(int largest) {
    // Any token that fails to parse ends the scan with false. Tokens after it are never checked.
    CharSepList range = new CharSepList( super.value, "," );
    while( range.hasMoreTokens() ) {
        try {
            String token = range.nextToken();
            int dashPos = token.indexOf("-");
            if ( dashPos == -1 ) {  // range is single entry
                // The comparison is by numeric value, not digit count. A value beyond int range
                // throws and yields false.
                if ( (new Integer(token).intValue()) > largest ) return true;
            }
            else {
                String firstNum = token.substring(0, dashPos);
                if ((new Integer(firstNum).intValue()) > largest ) return true;

                String secondNum = token.substring( dashPos + 1 );
                if ((new Integer(secondNum).intValue()) > largest ) return true;
            }
        }
        catch ( Exception e ) {
            return false;  // something wrong with the value, return false;
        }
    }
    return false;
 }



/*
 * Test if the subscriber number range string contains a subscriber number smaller than a given limit.
 *
 * @param smallest the limit to test against.
 * @return true if any number in the range is smaller than the given limit.
 */

public boolean containsSmallerThan(int smallest) {
    // Mirrors containsLargerThan, testing both range ends against the lower limit.
    CharSepList range = new CharSepList( super.value, "," );
    while( range.hasMoreTokens() ) {
        try {
            String token = range.nextToken();
            int dashPos = token.indexOf("-");
            if ( dashPos == -1 ) {  // range is single entry
                if ( (new Integer(token).intValue()) < smallest ) return true;
            }
            else {
                String firstNum = token.substring(0, dashPos);
                if ((new Integer(firstNum).intValue()) < smallest ) return true;

                String secondNum = token.substring( dashPos + 1 );
                if ((new Integer(secondNum).intValue()) < smallest ) return true;
            }
        }
        catch ( Exception e ) {
            return false;  // something wrong with the value, return false;
        }
    }
    return false;
 }



/*
 * Test if the subscriber number range string contains a specific subscriber number.
 *
 * @param number the specified number.
 * @return true if the given number is contained on this type.
 */

public boolean contains(int number) {
    // Ranges are inclusive at both ends, so "10-20" contains both 10 and 20.
    CharSepList range = new CharSepList( super.value, "," );
    while( range.hasMoreTokens() ) {
        try {
            String token = range.nextToken();
            int dashPos = token.indexOf("-");
            if ( dashPos == -1 ) {  // range is single entry
                if ( (new Integer(token).intValue()) == number ) return true;
            }
            else {
                String firstNum = token.substring(0, dashPos);
                // The Integer is auto-unboxed to int.
                int firstNumAsInt = new Integer(firstNum);

                String secondNum = token.substring( dashPos + 1 );
                int secondNumAsInt = new Integer(secondNum);

                if ( number >= firstNumAsInt && number <= secondNumAsInt ) return true;
            }
        }
        catch ( Exception e ) {
            return false;  // something wrong with the value, return false;
        }
    }
    return false;
}

/**
 * Tests if the range is specified in ascending order
 *
 * @return true in the range is ascending order
 */

public boolean isAscending(String text) {
    // lastNum carries across tokens, so "1-5,7" passes while "1-5,5" and "1-5,3" fail.
    CharSepList range = new CharSepList( text, "," );
    Integer lastNum = null;
    while( range.hasMoreTokens() ) {
        try {
            String token = range.nextToken();
            int dashPos = token.indexOf("-");
            if ( dashPos == -1 ) {  // range is single entry
                int number = Integer.parseInt(token);
                if ( lastNum != null && number <= lastNum.intValue() ) return false;
                lastNum = new Integer(number);
            }
            else {
                int firstNum = Integer.parseInt(token.substring(0, dashPos));
                if ( lastNum != null && firstNum <= lastNum.intValue()) return false;
                lastNum = new Integer(firstNum);
                int secondNum = Integer.parseInt(token.substring(dashPos + 1));
                // Each range must rise strictly, so "4-4" fails.
                if ( secondNum <= lastNum.intValue() ) return false;
                lastNum = new Integer(secondNum);
            }
        }
        catch ( Exception e ) {
            // An empty token or a token with a second dash lands here and gives false.
            return false;  // something wrong with the value, return false;
        }
    }

    return true;
}

} // shiva.nm.primitives.NumberRangeString
