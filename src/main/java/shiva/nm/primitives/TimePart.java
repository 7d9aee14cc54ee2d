package shiva.nm.primitives;

/**
 * This type represents an integer value that can take values between the bounds 0 and 59 inclusive.
 * The lower bound is 0 and the upper is 59.
 */

public class TimePart extends ConInt {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public TimePart(String number) {
    // The bounds are 0 to 59. TimePartHours narrows them after this call.
    super(number, 0, 59, 0);
}

/*
 * Produce a time part in the form typically found in times (with a leading zero).
 *
 * @param minutes The value to process.
 * @return The time part as a string with a leading zero if required.
 */

public static String withLeadingZero(int minutes){
    // 7 gives "07", and 42 gives "42".
    if (minutes < 10) {
        return "0" + minutes;
    } else {
        return String.valueOf(minutes);
    }
}

/*
 * Take a time part string with a leading zero and translate it to an integer value.
 *
 * @param minutes A string with a leading zero.
 * @return The time part as an integer.
 */

public static int withoutLeadingZero(String minutes){
    // "07" gives 7 and "0" gives 0. Text that is not a number throws NumberFormatException.
    if (minutes.startsWith("0") && minutes.length() > 1) {
        String shortString = minutes.substring(1);
        // The Integer is auto-unboxed to int.
        return new Integer(shortString);
    } else {
        return new Integer(minutes);
    }
}

} // shiva.nm.primitives.TimePart
