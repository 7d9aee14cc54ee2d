package shiva.nm.primitives;

import java.util.Vector;

/*
 * A cache for passwords used to log into units. This caching allows previously used values to be matched against a
 * unit and thus be made available for selection.
 * <P>Cached passwords are accessed by position; the last successfull entered value is ordered first within the cache.
 * <P>The empty password is always contained in the cache after construction or clearing.
 *
 */

public class PasswordCache extends Vector {

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

public PasswordCache() {
    super();
    // Ensure that the cache always contains the empty password.
    addElement("");
}

/*
 * Add a value to the cache. New values are added to the top of the cache.
 */

public void add(String newPass) {
    // The match is exact and case-sensitive. An existing entry keeps its position rather than
    // moving to the top.
    for (int i = 0; i < size(); i++) {
        String pass = (String) elementAt(i);
        if (pass.equals(newPass)) return;   // already in the list
    }
    // Insertion at index 0 pushes older entries, including the empty password, down one place.
    insertElementAt(newPass,0);
}

/*
 * Clear the cache. When the cache is cleared the empty password is always added so this behavior can
 * be correctly guarded against.
 */

public void clear() {
    // This overrides Vector.clear, so after clearing the size is 1 and the only entry is the empty
    // password.
    removeAllElements();
    addElement("");
}

/*
 * When a password was successfull its entry moves to the top of the cache, such that the next tests
 * can access the password sooner.
 *
 * @param index the index of the password in the cache that was successfull.
 */

public void wasSuccessful(int index) {
    // Example: [a, b, c] with index 2 becomes [c, a, b]. An index out of range throws
    // ArrayIndexOutOfBoundsException.
    Object element = elementAt(index);
    removeElementAt(index);
    insertElementAt(element,0);
}

/*
 * Dump the contents of the cache.
 */

public String cacheToString() {
    // Each entry is quoted so that the empty password shows as ''.
    String s = "Password cache contains:\n";
    for (int i = 0; i < size(); i++) {
        s += "Password: '" + elementAt(i) + "'\n";
    }
    return s;
}

} // shiva.nm.primitives.PasswordCache
