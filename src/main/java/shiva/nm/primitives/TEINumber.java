package shiva.nm.primitives;

/**
 *This type represents an integer value that can take values between the bounds 0 and 63 inclusive.
 */

public class TEINumber extends ConInt {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public TEINumber(String number) {
    // The bounds are 0 to 63 inclusive.
    super(number,0,63);
}

/*
 * Override the toString method to provide a meaningful string for the number zero.
 * Zero stringifies to an asterisk.
 *
 * @return A string respresentation of the number.
 */

public String toString(){
    // Only zero is shown differently, as "*". 5 prints through super.toString().
    if (getValue() == 0) {
        return "*";
    } else {
        return super.toString();
    }
}

} // shiva.nm.primitives.TEINumber
