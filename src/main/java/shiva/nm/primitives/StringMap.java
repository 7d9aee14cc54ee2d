package shiva.nm.primitives;

import shiva.nm.core.Disposable;

/**
 * This class maintains a single entry in a mapping of strings to strings. A map is produced on a key string and
 * it's associated string. Strings are used as keys to allow printable values to be used when dumping a map.
 *
 */

public class StringMap implements Disposable {

/*****************************************************************************
 *
 * VARIABLES
 *
 *****************************************************************************/

protected String keyString;            // The mapping key.
/**
 * The key and the target are set only by the constructor and cleared by dispose().
 */
protected String mapString;            // The mapping target.

/*****************************************************************************
 *
 * PUBLIC METHODS
 *
 *****************************************************************************/

/*
 * Dispose the map instance. All class members are de-referenced to allow the garbage collector to release
 * the memory used.
 */

public boolean dispose() {
    // After this call, key() and map() return null and toString() gives "null->null".
    keyString = null;
    mapString = null;
    return true;
}

public StringMap(String key, String map) {
    keyString = key;
    mapString = map;
}

/**
 * The key is returned exactly as stored, even when the entry was found by a case-insensitive
 * lookup.
 */
public String key(){ return keyString; }
public String map(){ return mapString; }

/*
 * Get the string version of the map. A key followed by an arrow heading right, and it's mapped string.
 */

public String toString(){ return key() + "->" + map(); }

} // shiva.nm.primitives.StringMap
