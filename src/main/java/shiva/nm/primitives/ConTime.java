/*
 * Reads a string setting of up to 100 characters as comma-separated amounts in the order days,
 * hours, minutes, seconds. Each amount is a number followed by a space and a unit word, and the
 * whole is converted to milliseconds.
 */
package shiva.nm.primitives;

// DAYS, HRS, MINS, SECS
public class ConTime extends ConString {
    
    public ConTime(String value) {
        super(value, 0, 100);
    }
    
    public int[] getTimeArray() {
        return getTimeArray(super.getValue());
    }
    
    public static int[] getTimeArray(String sTime) {
        // Generates a java.util.StringTokenizer for the Time String Input
        java.util.StringTokenizer tokens = new java.util.StringTokenizer(sTime, ",");
        int[] values = new int[4];
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
        // Iterate Through Token Model to Get Token Values
        for (int i = tokens.countTokens()-1; i >= 0; i--) {
            String token = ((String)tokens.nextElement()).trim();
            int spaceAt = token.indexOf(' ');
            // Only the text before the first space is parsed; the unit word is ignored.
            String number = token.substring(0, spaceAt).trim();
            int value = java.lang.Integer.parseInt(number);
            values[i] = value;
        }
        return values;
    }
    
    public long getTime() {
        return getTime(super.getValue());
    }

    public long getTime(String sTime) {
        int[] multiplier = {1, 60, (60*60), (60*60*24)};
        // values[3] = Days
        // values[2] = Hours
        // values[1] = Minutes
        // values[0] = Seconds
        int[] values = getTimeArray(sTime);
        long totalSeconds = 0;
        for (int i = 0; i < values.length; i++) {
            totalSeconds += (values[i] * multiplier[i]);
        }
        // Seconds become milliseconds: "1 d, 2 h, 0 m, 30 s" gives 93630 seconds, which is
        // 93630000.
        totalSeconds *= 1000;
        return totalSeconds;
    }

}
