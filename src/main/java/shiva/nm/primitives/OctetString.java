package shiva.nm.primitives;

/**
 * This type represents an octet string, shown as hexadecimal text.
 */

public class OctetString extends ConString {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public OctetString(String value, int min, int max, String deflt) {
    super(value, min, max, deflt);
}

public OctetString(String value, int min, int max) {
    super(value, min, max);
}

/**
 * Each character becomes its char code: "AB" gives {65, 66}. Empty text gives {0}, which toString
 * shows as "00".
 */
public int[] toInt(){
    String text = super.toString();
    int strLen = text.length();
    if (strLen == 0) {
        int[] array = new int[1];
        array[0] = 0;
        return array;
    }

    int[] array = new int[strLen];
    for (int i = 0; i < strLen; i++) {
        array[i] = text.charAt(i);
    }
    return array;
}

/*
 * Gets the value of the octet string.
 *
 * @return The value of the octet string.
 */

public String toString(){
    if (isTristate()) return super.toString();
    return toString(null);
}

/*
 * Gets the string representation of the value of the octet string, with regard to a separator char.
 *
 * @param seperator the text separator string.
 * @return The value of the octet string.
 */

public String toString(String seperator){
    // With separator ":", "AB" becomes "41:42". The result is upper-cased at the end.
    int[] array = toInt();
    int len = array.length - 1;
    String newStr = "";
    String hStr = "";

    if (seperator == null) {
        seperator = "";
    }

    for (int i = 0; i <= len ; i++) {
        hStr = Integer.toHexString(array[i]);
        // Codes below 0x10 are padded to two digits. Codes above 0xFF print more than two.
        if (hStr.length() == 1) {
            newStr += "0" + hStr;
        } else newStr += hStr;

        // The separator goes only between bytes, never after the last one.
        if (i < len) {
            newStr += seperator;
        }
    }
    return newStr.toUpperCase() ;
}

} // shiva.nm.primitives.OctetString
