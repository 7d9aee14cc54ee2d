/*
 * Turns the key-to-map string table inherited from StringTab into a choice setting whose value is
 * the key at a selected position. index holds that position, with -1 for no selection. setIndex
 * clamps the position and updates the assigned, tristate and modified flags. Selecting an unknown
 * key appends it with a placeholder map before selecting it. combine compares peers' selected keys
 * and defaults, update copies the selected key to them, and subset trims this table to keys every
 * peer holds.
 */
package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ConStringTable extends StringTab implements Cloneable {
   protected int index;
   protected String deflt;
   
   /**
    * Clears the default, then lets the inherited dispose release the table and returns its result.
    */
   public boolean dispose() {
        this.deflt = null;
        return super.dispose();
   }
	
   public ConStringTable() {
      // Starts with nothing selected and marked modified.
      setIndex(-1);
      setModified(true);
   }

   public ConStringTable(boolean isRebootRequired) {
        this();
        setRebootRequired(isRebootRequired);
   }

   /**
    * Clamps the position: below 0 becomes -1 and past the end becomes the last position, both left
    * unassigned. With 3 entries, 5 becomes 2, and on an empty table any position becomes -1. Only
    * an in-range position assigns the setting and clears tristate. Modified is judged against the
    * position held before the call.
    */
   public void setIndex(int newIndex) { 
	boolean modified = isModified() || !isAssigned() || ((newIndex != index)?true:false);
	if (newIndex < 0) {
	    index = -1;
	    setAssigned(false);
	} else if (newIndex >= size()) {
	    index = size() -1;
	    setAssigned(false);
	} else {
	    index = newIndex;
	    setAssigned(true);
	    setTristate(false);
    	}
	setModified(modified);
    }
    
    public void setIndex(int newIndex, int oldIndex) {
        // the old index is the baseline for the modified check
        index = oldIndex;
	setIndex(newIndex);
    }
    
    public int getIndex() {
    	return index;
    }

    /**
     * Linear scan that returns the first position whose key equals the argument, or -1.
     */
    public int getIndex(String key) {
    		int foundAt = -1;
		for (int i = 0; (i < size()) && (foundAt == -1); i++) {
		    if (elementAt(i).key().equals(key)) foundAt = i;
		}
		return foundAt;
    }

	public String getKey() {
		return index();
	}

    /**
     * Moves the selection to the entry found, or clears it when the key is absent.
     */
    public StringMap lookup(String key) {
        StringMap entry = super.lookup(key);
        if (entry != null) {
            setIndex(indexOf(entry));
    	} else {
            setIndex(-1);
    	}
    	return entry;
    }

    public StringMap find(String key) {
        // Looks the key up without touching the selection.
        return super.lookup(key);
    }

    public String index() {
    	if (getIndex() < 0) return null;
    	return elementAt(getIndex()).key(); 
    }

    public String lookup() {
    	if (getIndex() < 0) return null;
    	return elementAt(getIndex()).map(); 
    }

    /**
     * setValue runs first. A null input then falls back to the default and marks the setting
     * unassigned and modified, while a non-null one ends unmodified.
     */
    public void init(String val) {
        setValue(val);
   	if (val == null) {
            if (deflt != null)
		setValue(deflt);
	    setAssigned(false);
	    setModified(true);
	} else {
	    setModified(false);
        }
    }

    public void setValue(String key) {
    	select(key);
    }
    
    public void setValue(String key, String oldKey) {
    	select(key, oldKey);
    }
    
    public String getValue() {
    	return index(); 
    }
    
    // A null key falls back to the default; an unknown key is added with a placeholder map.
    public int select(String key, String oldKey) {
    	int myIndex = -1;
        if (key == null) key = getDefault();
    	if (key != null) {
    	    myIndex = indexOf(key);
    	    if (myIndex == -1) {
    	    	// The key "eth0", for example, is added with the map "eth0?" and then selected.
    	    	add(key, key + "?");
    	        myIndex = indexOf(key);
    	    }
    	}
    	setIndex(myIndex, indexOf(oldKey));
    	return myIndex;
    }

    public int select(String key) {
    	int myIndex = -1;
    	if (key == null) key = getDefault();
    	if (key != null) {
    	    myIndex = indexOf(key);
    	    if (myIndex == -1) {
    	    	add(key, key + "?");
    	        myIndex = indexOf(key);
    	    }
    	}
	setIndex(myIndex);
    	return myIndex;
    }

    public String toString() {
       	if (isTristate()) return "tristate";
    	if (getIndex() < 0) return "unassigned";
    	return index(); 
    }

    protected void setDefault(String key) {
    	deflt = key;
    }
   
    public String getDefault() {
	return deflt;
    }

    /**
     * A peer counts as differing if it is tristate or its selected key differs; two empty
     * selections match. On the first difference the selection is cleared to -1, which also leaves
     * this table unassigned.
     */
    void determineTristate(java.util.Vector multiConStringTables) {
    	for (int i = 0; i < multiConStringTables.size(); i++) {
    	    ConStringTable conStringTable = (ConStringTable)multiConStringTables.elementAt(i);
	    String ourIndex = this.index();
	    String theirIndex = conStringTable.index();
	    if (conStringTable.isTristate() || (ourIndex != null && !(ourIndex.equals(theirIndex))) 
	    	|| (ourIndex == null && theirIndex != null)) {
		setTristate(true);
		setIndex(-1);
	        return;
	    } 
    	}
	setTristate(false);
    }
    
    /**
     * Keeps the default only if it is non-null and equal to every peer's default.
     */
    void determineDefault(java.util.Vector multiConStringTables) {
	for (int i = 0; i < multiConStringTables.size(); i++) {
		ConStringTable conStringTable = (ConStringTable)multiConStringTables.elementAt(i);
		String ourDefault = this.getDefault();
		String theirDefault = conStringTable.getDefault();
		if ((ourDefault != null && !(ourDefault.equals(theirDefault))) 
			|| ourDefault == null) { 
       		    setDefault(null);
		    return;
		}
	}
    }
    
    public void combine(java.util.Vector multiConStringTables) {
        determineTristate(multiConStringTables);
        determineDefault(multiConStringTables);
    }
    
    
    /**
     * Each peer gets this selected key, with its own current key passed as the old one, so its
     * modified flag compares against its own earlier selection. A key the peer lacks is added to
     * it by select.
     */
    public void update(java.util.Vector multiConStringTables) {
	if (!isTristate() && isAssigned()) {
            for (int i = 0; i < multiConStringTables.size(); i++) {
		    ConStringTable conStringTable = (ConStringTable)multiConStringTables.elementAt(i);
		    conStringTable.setValue(this.index(), conStringTable.index());
	    }
    	}
    }

    public void removeAllElements() {
        // Resetting the selection keeps index from pointing past the emptied table.
        super.removeAllElements();
	setIndex(-1);
    }
    
    public boolean subset(java.util.Vector multiConStringTables) {
   	// Remembers the selected key, then removes every key that is missing from any peer after
   	// element 0. It walks backwards so removals don't shift positions still to be visited.
   	// Reselecting the remembered key adds it back with a placeholder map if it was removed.
   	// Returns false only if the table ends up empty.
   	String thisKey = index();
   	for (int i = 1; i < multiConStringTables.size(); i++) {
   	    ConStringTable conStringTable = (ConStringTable)multiConStringTables.elementAt(i);
    	    for (int k = size()-1; k >= 0; k--) {
    	    	String key = elementAt(k).key();
   	    	if (conStringTable.find(key) == null) {
   	    		remove(key);
   	    	}
    	    }
    	}
    	select(thisKey);
    	if (size() == 0) return false;
	return true;
    }
    
    /**
     * Enumerates map strings in position order; the position check and the read happen while the
     * table's lock is held.
     */
    class MapEnumerator implements Enumeration {
        private ConStringTable m_cs;
        private int m_count;

        MapEnumerator(ConStringTable cs) {
            m_cs = cs;
            m_count = 0;
        }

        public Object nextElement() { 
            synchronized(m_cs) {
                if (m_count < m_cs.size()) return (m_cs.elementAt(m_count++)).map();
            }
            throw new NoSuchElementException(
            	"ConStringTable map Enumeration : " + m_count + " >= " + m_cs.size());
        }            

        public Object key() {
            // Returns the key at the next position, the one nextElement will return next.
            return (m_cs.elementAt(m_count)).key();
        }

        public boolean hasMoreElements() {
            return m_count < m_cs.size();
        }

    }

    public Enumeration maps() {
        return new MapEnumerator(this);
    }

    class KeysEnumerator implements Enumeration {
        private ConStringTable m_cs;
        private int m_count;

        KeysEnumerator(ConStringTable cs) {
            m_cs = cs;
            m_count = 0;
        }

        public Object nextElement() {
            synchronized(m_cs) {
                if (m_count < m_cs.size()) return (m_cs.elementAt(m_count++)).key();
            }
            throw new NoSuchElementException("ConStringTable Keys Enumeration : " 
            	+ m_count + " >= " + m_cs.size());
        }            

        public String map() {
            // Returns the map at the next position, the one nextElement will return next.
            return (m_cs.elementAt(m_count)).map(); 
        }
        
        public boolean hasMoreElements() {
            return m_count < m_cs.size();
        }   
    }    
    
     public Enumeration keys() { return new KeysEnumerator(this); }

    /**
     * Enumerates the elements of the map field inherited from StringTab.
     */
    public Enumeration stringMaps() { return super.map.elements(); }
}
