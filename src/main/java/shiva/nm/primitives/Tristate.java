package shiva.nm.primitives;

/**
 *  The interface definition for constant primitives that extend the defintion of numbered values to
 *  include an undefined value.
 *  The use of this primitive only applies where we may not be able to read accurately values out of
 *  the unit, thus tristates are used to represent packets of data whose value is either unknown or
 *  any one of the underlying defined primitive type.
 */

public interface Tristate {

public static final int TRISTATE = 2;          // supports tri-state data.
public static final String strTRISTATE = "tristate";

/**
 * The text shown for a value that could not be determined.
 */
public static final String UNKNOWN = "?";

/**
 * Primitive implements this pair with its tristate field, which starts false.
 */
public void setTristate(boolean val);
public boolean isTristate();

} // shiva.nm.primitives.Tristate
