package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.core.Disposable;

/**
 * This abstract class provides functionality to manage and define the class of primitives used to
 * represent Constant String Tables. These are abstract.
 * <P>A constant string table provides management of maps that relate a key to a string. There can be loads of these
 * key/string maps added to a table.
 * <P>Entries are kept in the order in which they were added.
 *
 */

public abstract class StringTab extends Primitive implements Disposable {

/*****************************************************************************
 *
 * VARIABLES
 *
 *****************************************************************************/

protected Hashtable map = new Hashtable(20);     // A key/map dictionary
/**
 * map and entries hold the same StringMap objects: map for lookup by key, entries for order. Every
 * change must touch both.
 */
protected Vector entries = new Vector();         // An ordered set of Map entries (in order of construction).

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
    // A second call finds map null and returns true. After disposal, methods that touch map or
    // entries throw NullPointerException.
    if (map != null) {
        // Clones build their own StringMap objects, so disposing these leaves clones intact.
        for (int i = 0; i < size(); i++) {
            elementAt(i).dispose();
        }
        map.clear();
        map = null;
        entries.removeAllElements();
        entries = null;
        return true;
    } else return true;
}

/*
 * Add a map to the table.
 * If the key does not already have a string value mapped to it then the mapping is added.
 *
 * @param keyStr The key string value.
 * @param mapStr The mapped value of the key.
 * @return true is the entry was added else false.
 */

public boolean add(String keyStr, String mapStr){
    // The duplicate test uses the exact key, so "On" can be added beside "on" even though lookup()
    // ignores case. A null key throws.
    if (map.containsKey(keyStr) == false) {   // check for duplicates
        StringMap entry = new StringMap(keyStr, mapStr);
        map.put(keyStr, entry);
        entries.addElement(entry);
        return true;
    }
    return false;
}

/*
 * Clone a map to add and delegate to the add(String, String) method.
 *
 * @param mapping The mapping to add.
 * @return true is the entry was added else false.
 */

public boolean add(StringMap mapping){
    // Stores a new StringMap with the same key and target, not the given instance.
    return add(mapping.key(), mapping.map());
}

/*
 * Remove a mapping from the table.
 *
 * @param keyStr The key string value.
 * @return true if the map was removed else false.
 */

public boolean remove(String keyStr){
    // Found through lookup(), so removal ignores case. The stored key is used to remove from map.
    StringMap entry = lookup(keyStr);
    if (entry == null) {
        return false;
    } else {
        map.remove(entry.key());
        return entries.removeElement(entry);
    }
}

/*
 * Remove all the elements in the table.
 */

public void removeAllElements(){
    // Entries are dropped without dispose(). Both containers are emptied so they stay in step.
    entries.removeAllElements();
    map.clear();
}

/*
 * Get the size of the table (the number of entries).
 */

public int size(){ return entries.size(); }

/*
 * Get an entry by it's position within the table.
 */

public StringMap elementAt(int index){
    // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
    return (StringMap) entries.elementAt(index);
}

/*
 * Does the key value exist within the table.
 *
 * @param key The key string used to search.
 * @return true if the key exists in the table else false.
 */

public boolean isValid(String key){
    return (lookup(key) != null);
}

/*
 * Find the StringMap in entries for a given key. The search is performed first using the key value
 * provided to lookup the appropriate entry. Then if this fails, a case insensitive check is performed.
 *
 * @param key The key string used to search.
 * @return The string map containing the key in it. Returns null if key is not found.
 */

public StringMap lookup(String key){
    // An exact match is tried first. A null key throws NullPointerException here.
    StringMap result = (StringMap) map.get(key);
    if (result == null) {
        String lowerKey = key.toLowerCase();
        // Keys with no letters, such as "21", are the same in both cases, so an exact miss is
        // final.
        if (lowerKey.compareTo(key.toUpperCase()) != 0) {
            String element = null;
            boolean found = false;
            for (Enumeration elements = map.keys(); elements.hasMoreElements() && !found;) {
                element = (String) elements.nextElement();
                // When several keys differ only in case, the first one in Hashtable enumeration
                // order wins, and that order is unspecified.
                if (lowerKey.compareTo(element.toLowerCase()) == 0) {
                    found = true;
                    result = (StringMap) map.get(element);
                }
            }
        }
    }
    return result;
}

/*
 * Get the map of a key.
 *
 * @param key The key string used to search.
 * @return The mapped string for the key.
 */

public String map(String key){
    StringMap entry = lookup(key);
    if (entry != null) {
        return entry.map();
    } else {
        return null;
    }
}

/*
 * Get the index of entry in entries.
 * @param elem An existing entry to test for index.
 */

public int indexOf(StringMap elem){
    return entries.indexOf(elem);
}

/*
 * Get the index of a key in entries (if it exists).
 * @param key The key string used to search for the index of.
 */

public int indexOf(String key){
    // Only this method guards against null. lookup() and map(String) do not.
    if (key == null) return -1;
    StringMap entry = lookup(key);
    if (entry != null) {
        return indexOf(entry);
    } else {
        return -1;
    }
}

/*
 * Get the string conversion of the map table.
 */

public String toString(){
    String dump = this.getClass().getName() + ":\n size=" + size();
    for (int i = 0; i < size(); i++) {
        dump += "\n " + elementAt(i).toString();
    }
    return dump;
}

/*
 * Clone the instance.
 */

public Object clone(){
    // The fresh containers keep the clone from sharing the shallow copies from Primitive.clone.
    // Re-adding in index order keeps the entry order.
    StringTab other = (StringTab) super.clone();
    other.map = new Hashtable();
    other.entries = new Vector();
    for (int i = 0; i < size(); i++) {
        other.add(elementAt(i));
    }
    return other;
}

} // shiva.nm.primitives.StringTab
