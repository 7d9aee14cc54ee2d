package shiva.nm.primitives;

/*
 * This type represents an integer value that can take values between the bounds 0 and 23 inclusive.
 * The lower bound is 0 and the upper is 23.
 */

public class TimePartHours extends TimePart {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public TimePartHours(String number) {
    super(number);
    // This must follow super(), which has already applied the bounds 0 to 59.
    setLimits(0,23);
}

} // shiva.nm.primitives.TimePartHours
