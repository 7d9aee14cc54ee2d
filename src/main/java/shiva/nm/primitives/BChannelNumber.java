/*
 * ConInt whose value 0 prints as "*"; other values print as ConInt does.
 */
package shiva.nm.primitives;

public class BChannelNumber extends ConInt {


public BChannelNumber (String number) {
	super (number, 1, 2);
}


public String toString() {
   return (getValue() == 0) ? "*" : super.toString();
}


}
