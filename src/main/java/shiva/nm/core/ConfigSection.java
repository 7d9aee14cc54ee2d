package shiva.nm.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
  * a class representing a section name and the ConfigLines
  * in that section of the ConfigFile
 */
public class ConfigSection  
	implements Modifiable, Disposable, Cloneable
{
    private String sectionName;

    /**
     * Keyed by formKey (lowercased) name; eNames keeps the added spelling in insertion order, and
     * output and iteration follow eNames.
     */
    private Hashtable entries = new Hashtable();
    private boolean parsed = false;
    private Vector eNames = new Vector();
    /**
     * Cursor for getNextLine; any removal resets it to 0.
     */
    private int lastIndex;
    protected boolean isModified = false;

 /**
  * initialize an empty section
  *
  * @param name of this section
  */
    public ConfigSection(String title) {
	super();
	sectionName = title;
    }

 /**
  * add the entry to this section
  *
  * @param line to add
  */
    public void addLine(ConfigLine line) {
	String entry;

	setModified(true);		
	line.setModified(true);
	
	entry = line.getEntry();	
	// A line with an empty entry name is not stored, but the section is still marked modified.
	if (entry.length() > 0)
	    {
	    // A later line whose name differs only in case replaces the earlier ConfigLine under the
	    // same key, and its spelling takes the earlier one's place in eNames.
	    ConfigLine old = (ConfigLine)entries.put(formKey(entry), line);
	    if (old == null)
		eNames.addElement(entry);
	    else
		eNames.setElementAt(entry, eNames.indexOf(old.getEntry()));
	    }
    }

 /**
  * add the entry to this section
  *
  * @param line to add
  */
    public void addLine(String line) {
	ConfigLine conf;
	conf = new ConfigLine(line);
	addLine(conf);
    }

 /**
  * add the entry to this section
  *
  * @param entry
  * @param value
  * @return ConfigLine that was played with
  */
     public ConfigLine addPair(String entry, String value) {
	ConfigLine conf;

	// An existing line is updated in place. A new one is built as text from the entry, e.g.
	// ("Speed", "9600") gives "Speed=9600"; the value is taken as it is, without escapes.
	conf = (ConfigLine) entries.get(formKey(entry));
	if (conf != null)		// already exists
	    conf.setValue(value);
	else  					// needs to be added
	    {
	    StringBuffer buff = new StringBuffer(entry);
	    buff.append('=');
	    conf = new ConfigLine(buff.toString());
	    conf.setValue(value);
	    addLine(conf);
	    }
	return (conf);
    }

 /**
  * report whether this section has the specified entry
  *
  * @param EntryName the name of the entry we're asking about
  * @return true if we have this entry
  */
    public boolean hasEntry(String entName) {
	if (entries.containsKey(formKey(entName)))	
	    return true;
	return false;
    }

 /**
  * remove the specified ConfigLine from this section
  *
  * @param the entry to remove
  */
    public void removeLine(String entry) {
	String key;
	ConfigLine line;

	key = formKey(entry);
	line = (ConfigLine)entries.get(key);
	if (line == null)
	    return;

	entries.remove(key);
	// Removed by the line's own spelling, which is the one recorded in eNames.
	eNames.removeElement(line.getEntry());
	lastIndex = 0;
    }

 /**
  * remove all lines in this section
  */
    public void removeAll() {
	entries.clear();
	eNames.removeAllElements();
	lastIndex = 0;
    }
    
    // removes entries that have been parsed, leaves the ones
    // that have not been parsed
    
    void removeAllParsed() {
	// The index advances only when nothing is removed, because removeElementAt shifts the rest
	// down. Surviving lines are marked modified.
	int len = eNames.size();
	int i = 0;
	String curEntName;
	String key;
	ConfigLine line;
	while (i < len)
	    {
	    curEntName = (String)eNames.elementAt(i);
	    key = formKey(curEntName);
	    line = (ConfigLine)entries.get(key);
	    if (line.beenParsed())
		{
		entries.remove(key);
		eNames.removeElementAt(i);
		len--;
		}
	    else
		{
		line.setModified(true);	
		i++;
		}
	    }
	lastIndex = 0;
    }
    
    public void removeSomeEntries (String entryStart) {
	String key;
	int compLen;
	int i, len;
	String curEntName;
	
	compLen = entryStart.length();
	len = eNames.size();

	i = 0;
	while (i < len)
	    {
	    curEntName = (String)eNames.elementAt(i);
	    // Case-insensitive prefix test: "Port" matches "port1" and "PORT2". A name shorter than
	    // the prefix never matches, and an empty prefix matches every entry.
	    if (curEntName.regionMatches(true, 0, entryStart, 0, compLen))
		{
	    	key = formKey(curEntName);
	    	entries.remove(key);
	    	eNames.removeElement(curEntName);
	    	len--;
		}
	    else
		i++;
	    }
	lastIndex = 0;
    }
 /**
  * gets the value associated with the specified entry
  *
  * @param entry for which we want the value
  * @return value of this entry, null if not found
  */
    public String getValue(String entry) {
	String key;

	key = formKey(entry);
	if (! entries.containsKey(key))	// if not found
	    return (null);

	// The section counts as parsed only when the entry exists.
	parsed = true;
	return((ConfigLine)entries.get(key)).getValue();
	}

 /**
  * gets the value associated with the specified entry as an Integer
  * if present and numeric
  *
  * @param entry for which we want the value
  * @return value of this entry, null if not found or not a number
  */
    public Integer getValueInt(String entry) {
	String value;

	value = getValue(entry);
	if (value == null)
	    return (null);
	
	try 
	    {
	    // A non-numeric value such as "12a" returns null, the same as a missing entry.
	    int val = Integer.parseInt(value);
	    return (new Integer(val));
	    }
	catch (NumberFormatException e) 
	    {
	    }
	return (null);
	}

 /**
  * gets the next ConfigLine in this section
  */
    public ConfigLine getNextLine() {
	// At the end, returns null and rewinds, so the next call starts again from the first line.
	if (lastIndex == eNames.size()) {
	    lastIndex = 0;
	    return(null);
	}

	parsed = true;
	return (ConfigLine)entries.get(formKey((String)eNames.elementAt(lastIndex++)));
    }

 /**
  * true if any elements in this section have been requested
  *
  * @return true if any Entry has been parsed
  */
    public boolean beenParsed() {
	return parsed;
    }

 /**
  * gets all entries that have not been parsed in this section
  *
  * @return Vector of unparsed entries
  */
    public Vector getUnParsed() {
	Vector unparsed;

	unparsed = new Vector(eNames.size());

	String curEntName;
	for (Enumeration entryNames = eNames.elements() ; entryNames.hasMoreElements() ;) 
	    {
	    curEntName = (String)entryNames.nextElement();
	    ConfigLine line = (ConfigLine)entries.get(formKey(curEntName));
	    if (!line.beenParsed())
	    	unparsed.addElement(line);
	    }
	unparsed.trimToSize();
	return unparsed;
    }

 /**
  * @return sectionName
  */
    public String getSectionName() {
        return(sectionName);
    }

 /**
  * @return a Vector of all the entry names for this section
  */
    public Vector getAllEntryNames()
        {
        // Returns the live Vector; changing it changes this section's name list.
        return(eNames);
        }

 /**
  * gets the named entry
  *
  * @return the ConfigLine for the specified entryName
  */
    public ConfigLine getEntry(String entryName)
        {
	// Marks the section parsed even when the entry is absent and null is returned.
	parsed = true;
        return ((ConfigLine)entries.get(formKey(entryName)));
        }
        
 /**
  * gets the entries in this section whose names start with a string
  *
  * @param beginning of entry names of interest
  * @return Vector of entries starting with string
  */
    public Vector getSomeEntries (String entryStart) {
	Vector entries;
	int compLen;
	
	entries = new Vector();
	compLen = entryStart.length();

	String curEntName;
	for (Enumeration entryNames = eNames.elements() ; entryNames.hasMoreElements() ;) 
	    {
	    curEntName = (String)entryNames.nextElement();
	    if (curEntName.regionMatches(true, 0, entryStart, 0, compLen)) {
		ConfigLine line = getEntry (curEntName);
	    	entries.addElement(line);
	    }
	}
	
	parsed = true;
	return entries;
    }
        
 /**
  * gets all entries in this section
  *
  * @return Vector of all entries
  */
    public Vector getAllEntries() {
	Vector allEntries;

	allEntries = new Vector(eNames.size());

	for (Enumeration entryNames = eNames.elements() ; entryNames.hasMoreElements() ;) {
	    String curEntName;

	    curEntName = (String)entryNames.nextElement();
	    ConfigLine line = getEntry(curEntName);
	    allEntries.addElement(line);
	}
	parsed = true;
	return allEntries;
    }

 /**
  * set the entry in this section to have the value given in the
  * args, if the line is there, it will change the entry to have
  * the specified value, else it will se the line to be added with
  * the specified value.
  *
  * @param entry to be set
  * @param value to set entry to
  */
     public void setLine(String entry, String value) {
	String key;
	ConfigLine line;
	// Both the section and the line end up marked modified, whether the line was added or updated.
	setModified(true);
	key = formKey(entry);
	if (! entries.containsKey(key))	// if not found
	    line = addPair(entry, value);
	else
	    {
	    line = (ConfigLine)entries.get(key);
	    line.setValue(value);
	    }
	line.setModified(true);
    }
    
 /**
  * get ConfigSection as written to a file
  *
  * @return ConfigSection as a string
  */
    public String getAsString() {
	return getChangesAsString(true);
    }

 /**
  * get ConfigSection changes as written to a file
  *
  * @param if true get all, not just modified ones
  * @return ConfigSection as a string
  */
    public String getChangesAsString(boolean getAll) {
	StringBuffer outputString;
	outputString = new StringBuffer();
	
	// An empty section produces no text at all, not even its header.
	if (eNames.size() == 0)		// nothing to do
	    return "";
	
	outputString.append(ConfigFile.eolMarks);
	outputString.append(ConfigFile.addBrackets(this.getSectionName()));
	outputString.append(ConfigFile.eolMarks);
	String curName;
	for (Enumeration names = eNames.elements() ; names.hasMoreElements() ;) 
	    {
            curName = (String)names.nextElement();
    	    ConfigLine line = (ConfigLine) entries.get(formKey(curName));
	    // When getAll is false, unmodified lines are skipped, but the header is still written.
	    if (!getAll && !line.isModified())
		continue;
	    outputString.append(line.getAsString());
	    outputString.append(ConfigFile.eolMarks);
	    }
	
	return outputString.toString();
    }

    public void dumpEntries() {
	}

    /**
     * Every lookup goes through this, which makes entry names case-insensitive.
     */
    static String formKey(String entryName) {
	return entryName.toLowerCase();	
	}

    public void setModified (boolean val) {
	this.isModified = val;
    }
    
    public boolean isModified() {
	return (this.isModified);
    }

    public void setAllModified (boolean val) {
	setModified (val);
    	for (Enumeration names = eNames.elements() ; names.hasMoreElements() ;) {
            String  curName = (String)names.nextElement();
    	    ConfigLine line = (ConfigLine) entries.get(formKey(curName));
	    line.setModified (val);
	}
    }
	
    public int numEntries() {
	return (eNames.size());
    }
    
    /**
     * Overloads rather than overrides Object.equals. Values are compared ignoring case, and an
     * entry missing from other makes the result false.
     */
    public boolean equals (ConfigSection other) {
	if (numEntries() != other.numEntries())
	    return (false);
	    
    	for (Enumeration names = eNames.elements() ; names.hasMoreElements() ;) 
	    {
            String entry = (String)names.nextElement();
	    String thisValue = getValue (entry);
	    String otherValue = other.getValue (entry);
	    if (!thisValue.equalsIgnoreCase (otherValue))  {
	    	return (false);
	    }
	    }
    	
	return(true);
    }

    public synchronized Object clone() {
        try {
            ConfigSection clonedSec = (ConfigSection) super.clone();
            // fix up references as needed
	    clonedSec.entries = (Hashtable) this.entries.clone();
	    clonedSec.eNames = (Vector) this.eNames.clone();
	    return(clonedSec);
        } catch (CloneNotSupportedException ex) {
            throw(new InternalError(
              this.getClass().getName() +
              ".clone() CloneNotSupportedException: " +
              ex.getMessage()));
        }
    }

 /**
  * dispose of all lines and release the section's data
  *
  * @return true
  */
    public boolean dispose() {
        // Disposes every line, then nulls the fields; the section cannot be used afterwards.
        if (eNames != null) {

	    for (Enumeration names = eNames.elements() ; names.hasMoreElements() ;) 
	        {
            	String curName;
	    	curName = (String)names.nextElement();
    	        ConfigLine line = (ConfigLine) entries.get(formKey(curName));
		line.dispose();
	    	}
            eNames.removeAllElements();
            eNames = null;
            }
        if (entries != null) {
            entries.clear();
            entries = null;
            }
	sectionName = null;
        return(true);
    }

}
