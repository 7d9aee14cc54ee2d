package shiva.nm.primitives;

/** Boolean primitive.
  * It implements a Bool primitive that is equivalent to a
  * ConInt primitive that has only two integer values ranging from 0 to 1.
  */
public class Bool extends ConInt {

/**
 * A null number leaves the value to the default of 0.
 */
public Bool(String number) {
	super(number, 0, 1, 0);
}

public Bool(String number, boolean def) {
	super(number, 0, 1, def ? 1 : 0 );
}

public Bool() {
	this(null);
}

/**
 * The value is set after construction, so it replaces the default.
 */
public Bool(boolean b) {
	this(null);
	setValue(b);
}

/**
 * Only 1 counts as true.
 */
public boolean isTrue() {
	return (super.getValue() == 1 ? true : false);
}

public void setValue(boolean nBool) {
	if (nBool) {
		super.setValue(1);
	} else {
		super.setValue(0);
	}
}

}
