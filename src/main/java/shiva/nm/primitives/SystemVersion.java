package shiva.nm.primitives;

/**
 * This type represents a version name of exactly five characters.
 */

public class SystemVersion extends ConString {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public SystemVersion(String value) {
    // A minimum and maximum of 5 give the exactly-five-character rule.
    super(value, 5, 5);
}

} // shiva.nm.primitives.SystemVersion
