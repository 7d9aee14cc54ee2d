package shiva.nm.primitives;

/*
 * This primitive represents a single number or a single number range, made of:
 *  [0..9] -       Digits.
 *  [-] -          Dash Hyphen
 */

public class OneNumberRangeString extends NumberRangeString {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public OneNumberRangeString(String value) {
    super(value);
}

/*
 * @param text the value to determine validity for.
 * @return true is this is a valid set of subcriber numbers and is restricted to a single number or a single range.
 */

public boolean isValid(String text) {
    // The superclass has already enforced digits, digit ends, no adjacent separators and ascending
    // order. This check adds no commas and at most one dash.
    if (!super.isValid(text)) return false;
    int length = text.length();

    // Ensure no illegal characters and only one range
    if (length > 0) {
        boolean hasDash = false;

        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);

            if (!Character.isDigit(ch)) {
                if (ch != '-') return false ;
                // Seperator allowed only once
                if(hasDash || (i == 0 && i == length - 1)) {
                    return false;
                }
                hasDash = true;
            }
        }
        // For a single range this makes the second number greater than the first, so "5-5" and
        // "7-3" fail.
        if (!isAscending(text)) return false;

        return true;
    }
    return true;
}

} // shiva.nm.primitives.OneNumberRangeString
