package shiva.nm.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds the sections of one config file. Sections are looked up by lower-cased name in sections,
 * while sNames keeps their display names in insertion order, which is also the output order.
 * removedSectionsNames collects the names of removed sections until setAllModified(false) clears
 * it.
 */
public class ConfigFile extends ClientObject {
	private Hashtable sections = new Hashtable();
	private Vector sNames = new Vector();
	private Vector removedSectionsNames = new Vector();
	private static final String sectMarks = "[]"; // used to find starting and ending characters
												  // for a section of the config file
	private static final char sectStart = sectMarks.charAt(0);
	private static final char sectEnd   = sectMarks.charAt(1);
	private static final char contChar = '|';
	private static final char quoteChar = '\"';
	/**
	 * This is static, so every merge() overwrites it for all instances. It is set to "\r\n" if the
	 * merged data contains any CR, and to "\n" otherwise.
	 */
	static String eolMarks = System.getProperty("line.separator");
	static final char eqChar = '=';
	
		
	/**
	 * Constructor for a default settings
	 * or where settings will come from
	 * an outside source.  Also allows Unit Testing.
	 */
	public ConfigFile()
	{
		super();
	}
	
	/**
	 * Initialize the config file with data from a byte array.
	 * @param barray - The byte array that contains the configuration file data
	 */
	public ConfigFile(byte [] barray)
	{
		super();
		this.parse(barray);
	}
	
	/**
	 * FName is path/filename.
	 * Initialize the configuration file with the data contained
	 * in fname's file.
	 */
	public void readFile(String fName) throws IOException
	{
		File f = new File(fName);
		FileInputStream fis = new FileInputStream(f);
		int length = (int)f.length();
		byte [] buf = new byte[length];
		int read = 0;
		// A single read may return fewer bytes than asked for, so keep reading until the buffer
		// holds the whole file.
		while (read < length)
			read += fis.read(buf, read, length - read);
		fis.close();
		parse(buf);
	}
	
	/**
	 * Just merge the given file with the current information
	 */
	public void mergeFile(String fName) throws IOException
	{
		File f = new File(fName);
		FileInputStream fis = new FileInputStream(f);
		int length = (int)f.length();
		byte [] buf = new byte[length];
		int read = 0;
		while (read < length)
			read += fis.read(buf, read, length - read);
		fis.close();
		merge(buf);
	}
	
	/**
	 * filName is path/filename.
	 * Write the current configuration file information
	 * out to the file specified by fName.
	 */
	public void writeFile(String fName) throws IOException
	{
		byte [] buf = this.getFileAsByte();
		File f = new File(fName);
		FileOutputStream fos = new FileOutputStream(f);
		try {
			fos.write(buf);
		} finally {
			fos.close();
		}
	}

	/**
	 * initialize the object: empty the data storage
	 */
	void init()
	{
		this.sections.clear();
		this.sNames.removeAllElements();
		this.removedSectionsNames.removeAllElements();
	}

	/**
	 * This should be used to initialize
	 * the internal data store. init()
	 * is called before any data is stored
	 * Byte array passed in is parsed.
	 * @param barray a byte array containing the data written out to a configuration file.
	 */
	public void parse(byte [] barray)
	{
		// Clearing first makes parse replace the current data rather than add to it. The last step
		// then marks the parsed data as unchanged and forgets earlier removals.
		this.init();
		this.merge(barray);
		this.setAllModified(false);
	}
	

	
	/**
	 * Set the modified flag of every section; clearing it also forgets removed sections.
	 * @param val the new modified state
	 */
	public void setAllModified(boolean val)
	{
		Enumeration names = this.sNames.elements();
		while (names.hasMoreElements() == true)		{
			String sectName = (String)names.nextElement();
			ConfigSection sect = this.getSection(sectName);
			sect.setAllModified(val);
		}
		if (val == false)
			this.removedSectionsNames.removeAllElements();
	}

	/**
	 * This is a slight variation on parse()
	 * It really just takes each line in the byte array passed in
	 * and either merges it with the current data or adds it to
	 * the ConfigFile's data store.
	 * @param barray a byte array containing the data written out to a configuration file.
	 */
	public void merge(byte [] barray)
	{
		ConfigSection lastSect = null;
		// This decodes with the platform default charset.
		String initialStorage = new String(barray);
		if (initialStorage.indexOf("\r") != -1)
			eolMarks = "\r\n";
		else
			eolMarks = "\n";
		// Only "\n" splits lines; trim() drops the CR of CRLF data. An empty LF line yields no
		// token. An empty CRLF line arrives as "\r", trims to "", and so ends the current section.
		StringTokenizer st = new StringTokenizer(initialStorage, "\n");
		while(st.hasMoreTokens())
		{
			String Line = st.nextToken().trim();
			/* If this is the start of a section then
			process and the section name save it for use
			*/
			if(this.hasBrackets(Line) == true)
			{
				// getSection creates the section if it is new. A repeated header, even in
				// different case, adds to the existing section.
				lastSect = getSection(this.removeBrackets(Line));
				lastSect.setModified(false);
				continue;
			}
			int ind = Line.indexOf('=');
			/* If we found an eqChar or the very last character is contChar
			then it is a line that needs to be set in a section
			*/
			if((Line.length() > 1) && ((ind != -1) || (Line.charAt(Line.length()-1) == contChar)))
			{
				/* If lastSection is null, throw the line away */
				if (lastSect == null) {
					System.err.println ("Discarding entry : " + Line);
					continue;
				}
				/* split the string before and after the eqChar; with no eqChar the name is empty,
				so the line and its continuation are read past and not stored */
				String Entry = Line.substring(0, Math.max(ind, 0));
				String Value = Line.substring(ind+1);
				
				/* As long as the the last char in line is continuation character,
				it is still part of the current entry and needs to be appended. A continuation
				on the last line or onto an empty line ends the value there.
				*/
				while ( Line.length() > 0 && Line.charAt(Line.length()-1) == contChar )
				{
					/* remove the trailing contChar */
					Value = Value.substring(0, Value.length() - 1);
					Line = st.hasMoreTokens() ? st.nextToken().trim() : "";				
					Value = Value + Line;
				}
				//add the entry/value pair, the value without its escapes and quotes
				lastSect.addPair(Entry, removeEscapesAndQuotes(Value));
				continue;
			} 
			else 
			{
				lastSect = null;
			}
			
		}
	}

	/**
	 * @return a Vector of all the sections' names
	 */
	public Vector getAllSectionNames()
	{
		// This returns the internal list itself, so changes made by the caller alter this file's
		// section names and order.
		return this.sNames;
	}

	/**
	 * @param sectStart
	 */
	public Vector getSomeSections(String sectStart)
	{
		Vector someSects = new Vector(sNames.size());
		int cmpLen = sectStart.length();
		Enumeration names = sNames.elements();
		while (names.hasMoreElements() == true)	{
			String sectName = (String)names.nextElement();
			// The prefix match ignores case. A name shorter than the prefix never matches, and an
			// empty prefix matches every section.
			if (sectName.regionMatches(true, 0, sectStart, 0, cmpLen) == true)
				someSects.addElement(sectName);
		}
		// now trim the vector to fit as it's probably not full.
		someSects.trimToSize();
		return someSects;
	}

	/**
	 * @param sectName
	 */
	public ConfigSection getSection(String sectName)
	{
		// This never returns null for a new name, because the section is created first. Merely
		// looking a section up can therefore add it to the file.
		this.addSection(sectName);
		return getExistingSection(sectName);
	}
	
	/**
	 * returns the named section.  does not create it if it does not exist
	 * @param sectName name of section.
	 */
	public ConfigSection getExistingSection(String sectName)
	{
		// Returns null when no section has this name in any case.
		ConfigSection sect = (ConfigSection)sections.get(this.formKey(sectName));
		return sect;
	}

	/**
	 * Get a Vector containing all the ConfigSections
	 */
	public Vector getAllSections()
	{
		Vector allSects = new Vector(sNames.size());
		Enumeration names = sNames.elements();
		while (names.hasMoreElements() == true) {
			String sectName = (String)names.nextElement();
			ConfigSection sect = this.getSection(sectName);
			allSects.addElement(sect);
		}
		return allSects;
	}

	/**
	 * Add a named section (and create the object to represent it)
	 * Part of the internal config file data stuff 
	 * rather than manipulation from outside.
	 * Called from getSection().
	 * @param secName Name of the section.
	 * @return True if it was added
	 */
	public boolean addSection(String secName)
	{
		// Names differing only in case share one key, so only the first spelling is stored in
		// sNames.
		String key = this.formKey(secName);
		if ( this.sections.containsKey(key) == false) { 
			ConfigSection sect = new ConfigSection(secName);
			sections.put(key, sect);
			sNames.addElement(secName);
			sect.setModified(false);
			return true;
		} 
		else
			return false;
	}

	/**
	 * Add a section to the internal storage.
	 * @param sec the ConfigSection object 
	 * @return true if it was added
	 */
	public boolean addSection(ConfigSection sec)
	{
		// Unlike addSection(String), this keeps the section's own modified flags.
		String key = this.formKey(sec.getSectionName());
		if (this.sections.containsKey(key) == false) {
			sections.put(key, sec);
			sNames.addElement(sec.getSectionName());
			return true;
		} else
			return false;
	}

	/**
	 * @param sectName name of section to check if exists.
	 * @return true if it exists
	 */
	public boolean hasSection(String sectName)
	{
		return sections.containsKey(this.formKey(sectName));
	}

	/**
	 * Remove links to the parsed entries in the sectName'd ConfigSection object.
	 * @param sectName
	 */
	public void removeParsedEntries(String sectName)
	{
		String key = this.formKey(sectName);
		if (sections.containsKey(key) == false)	{
			return;
		} else {
			ConfigSection sect = (ConfigSection)sections.get(key);
			sect.removeAllParsed();
			// Recording the name makes isModified() report true until setAllModified(false).
			this.addRemovedSectionName(sectName);
		}
	}
	
	/**
	 * Remove references to the sectName'd ConfigSection object.  sNames and
	 * sections no longer contain pointers to object.  The section name is
	 * recorded in the list of removed sections.
	 * @param sectName
	 */
	public void removeSection(String sectName)
	{
		String key = this.formKey(sectName);
		if (sections.containsKey(key) == false)	{
			return;
		} else {
			ConfigSection sect = (ConfigSection)sections.get(key);
			sect.removeAll();
			this.addRemovedSectionName(sectName);
			sections.remove(key);
			sNames.removeElement(sect.getSectionName());
		}
	}

	/**
	 * Write to newstring the File as represented in object's data storage
	 * @return a String containing the entire ConfigFile
	 */
	public String getFileAsString()
	{
		StringBuffer outputString = new StringBuffer();
		Enumeration names = sNames.elements();
		while (names.hasMoreElements() == true)	{
			String sectName = (String)names.nextElement();
			ConfigSection sect = this.getSection(sectName);
			// Sections are written in sNames order, which is the order they were first seen or
			// added.
			outputString.append(sect.getAsString());
		}
		return outputString.toString();
		
	}

	/**
	 * Write to newfile the File as represented in object's data storage
	 * @return a byte array representation of the entire ConfigFile
	 */
	public byte[] getFileAsByte()
	{
		// This encodes with the platform default charset.
		return this.getFileAsString().getBytes();
	}

	/**
	 * Get a representation of section and return a byte array of it
	 * if all this works as it should then the section
	 * that is returned as a String will have all the 
	 * escapes and stuff taken care of
	 * @param sectName the name of the section to be returned
	 * @return a byte array containing a section (as named)
	 */
	public byte[] getSectionAsByte(String sectName)
	{
		ConfigSection sect = this.getExistingSection(sectName);
		String outputString = new String();
		if (sect != null)
		 outputString = sect.getAsString();
		return outputString.getBytes();
	}

	/**
	 * Get the Changes, if there are any, and return in byte array format
	 * @return a byte array representation of the changes made to the ConfigFile Object
	 */
	public byte[] getChangesAsByte()
	{
		StringBuffer outputString = new StringBuffer();
		Vector modifiedSections = this.getModifiedSections();
		// Only modified sections are written here. Removed sections are reported separately
		// through getRemovedSectionsNames().
		for (int i = 0; i< modifiedSections.size(); i++)    {
			ConfigSection section = (ConfigSection)modifiedSections.elementAt(i);
			outputString.append(section.getChangesAsString(false));
		}
		return outputString.toString().getBytes();
	}

	/**
	 * @return a Vector containing the sections that haven't been parsed
	 */
	public Vector getUnParsed()
	{
		Vector unparsed = new Vector(sNames.size());
		Enumeration names = sNames.elements();
		while (names.hasMoreElements() == true) {
			String sectName = (String)names.nextElement();
			ConfigSection sect = this.getSection(sectName);
			if (sect.beenParsed() == false)
				unparsed.addElement(sect);
		}
		unparsed.trimToSize();
		return unparsed;
	}

	/**
	 * Are there any modifications pending to the ConfigFile or any of the sections it owns
	 * @return true if the file has been modified
	 */
	public boolean isModified()
	{
		// Any pending removal counts as a modification, even when every remaining section is
		// unchanged.
		if (removedSectionsNames.size() == 0) {
			Enumeration e = this.sections.elements();
			while (e.hasMoreElements() == true) {
				ConfigSection cs = (ConfigSection)e.nextElement();
				if (cs.isModified() == true)	 {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * @return a Vector containing the sections that have been modified
	 */
	public Vector getModifiedSections()
	{
		Vector modified = new Vector(sNames.size());
		Enumeration names = sNames.elements();
		while (names.hasMoreElements() == true) {
			String sectName = (String)names.nextElement();
			ConfigSection sect = this.getSection(sectName);
			if (sect.isModified() == true)
				modified.addElement(sect);
		}
		modified.trimToSize();
		return modified;
	}
	
	/**
	 * @return Vector with the names of removed sections (to send to agent)
	 */
	public Vector getRemovedSectionsNames() {
		return this.removedSectionsNames;
	}

	/**
	 * Add a sectName to the list of sectName's that are to be removed from this config file.
	 * @param sectName
	 */
	private void addRemovedSectionName(String sectName) {
		// Each name is recorded at most once.
		if (this.removedSectionsNames.contains(sectName) == false) {
			this.removedSectionsNames.addElement(sectName);
		}
	}

	/* TEST FUNCTIONS BELOW HERE FOR DEVELOPING PURPOSES */
	public void dumpFile()
	{
		String tmp = new String(this.getFileAsByte());
	}

	/**
	 * It should probably be optional to either just keep
	 * the [] around the section name as part of the name
	 * or strip them out
	 * @param noBrackets a string that needs to have [] around it
	 */
	public static String addBrackets(String noBrackets)
	{
		StringBuffer brackets = new StringBuffer(sectMarks);
		// Inserting at index 1 puts the name between the marks, so "abc" gives "[abc]".
		brackets.insert(1, noBrackets);
		return brackets.toString();
	}
	
	/**
	 * Strip the [] off of the string, thusly making it just the infamous section NAME.
	 * @param brackets a string with []s around it
	 * @return the string without the []s
	 */
	public static String removeBrackets(String brackets)
	{
		if(hasBrackets(brackets) == true)
			return brackets.substring(1, brackets.length() - 1);
		else
			return brackets;
	}

	/**
	 * Return true if the beginning and end of a string have [ and ] respectively
	 * @param check the string to check for []s
	 */
	public static boolean hasBrackets(String check)
	{
		// At least 3 characters are needed, so "[]" is not a section header but "[a]" is.
		if (check.length() > 2)	{
			if ( (check.charAt(0) == sectStart) && (check.charAt(check.length()-1) == sectEnd)) {
				return true;
			} else
				return false;
		} else
			return false;
	}
	
	// section names are looked up case-insensitively
	static String formKey(String sectName)
	{
		// Lower-casing uses the default locale.
		return sectName.toLowerCase();
	}
	
	// Need to escape escapes and also add the quotes around
	// anything that contains whitespace when outputting 
	/**
	 * Check string for characters that need to be escaped.
	 * @param String string to escape
	 * @param char delimiter of the entry/key.
	 * @return input with escapes added.
	 */
	public static String addEscapesAndQuotes(String string, char delimiter)
	{
		StringBuffer converted = new StringBuffer();
		boolean needToQuoteIt = false;
		int l = 0;
		while (l < string.length()) {
			char c = string.charAt(l);
			if ((c == '\\') || (c == '"')) {
				converted.append('\\');
				converted.append(c);
			} else if ((c > 127) && (Character.getNumericValue(c) != -1)) {
				converted.append('\\');
				converted.append(Character.digit(c, 8));
			} else {
				converted.append(c);
			}
			// Whitespace, the delimiter or '|' forces quoting. The closing quote then keeps a
			// value that ends in '|' from being read as continued on the next line.
			if (c == delimiter || Character.isWhitespace(c) || c == contChar)
				needToQuoteIt = true;
			l++;
		}
		if (needToQuoteIt) {
			converted.insert(0, '"');
			converted.append('"');
		}
		return converted.toString();
	}
	/**
	 * Pool file quoting/escaping is a bit different from the regular config file entries.
	 * So we have a method just for the pools. Check string for characters that need to be escaped,
	 * and quote each comma-separated part that needs it.
	 * @param String string to escape
	 * @param char delimiter of the entry/key.
	 * @return input with escapes added.
	 */
	public static String addEscapesAndQuotesForPools(String string, char delimiter)
	{
		StringBuffer converted = new StringBuffer();
		boolean needToQuoteIt = false;
		int l = 0;
		while (l < string.length()) {
			char c = string.charAt(l);
			if ((c == '\\') || (c == '"')) {
				converted.append('\\');
				converted.append(c);
			} else if ((c > 127) && (Character.getNumericValue(c) != -1)) {
				converted.append('\\');
				converted.append(Character.digit(c, 8));
			} else {
				converted.append(c);
			}
			if (c == delimiter || Character.isWhitespace(c) || c == contChar)
				needToQuoteIt = true;
			l++;
		}
		if (needToQuoteIt) 
		{
			//walk backwards through the comma-separated parts and quote each one that needs it
			int closeQuote = converted.length( );
			boolean quoteThisSubstring = false;
			for( int i = converted.length( ) - 1; i >= 0; i--)
			{
				char c = converted.charAt(i);
				if ( c == ',')
				{
					//add a double quote at the end of this part
					if ( quoteThisSubstring )
					{
						converted.insert( closeQuote, '"');
						//and add one after the comma
						converted.insert( i + 1, '"');
						quoteThisSubstring = false;
					}
					// closeQuote marks the end of the part to the left of this comma.
					closeQuote = i;
				}
				else if (c == delimiter || Character.isWhitespace(c) || c == contChar)
				{
					quoteThisSubstring = true;
				}
			}
			// This quotes the first part, which has no comma before it.
			if ( quoteThisSubstring )
			{
				converted.insert( closeQuote, '"');
				converted.insert(0, '"');
			}
		}
		return converted.toString();
	}

	/**
	 * Check string for characters that need to be removed for display.
	 * @param String string to process
	 * @return input with escapes and quotes removed.
	 */
	public static String removeEscapesAndQuotes(String string)
	{
		StringBuffer converted = new StringBuffer();
		int l = 0;
		while (l < string.length()) {
			char c = string.charAt(l);
			if (c == '\\') {
				c = string.charAt(++l);
				if (Character.isDigit(c)) {
					// One digit, as addEscapesAndQuotes writes it.
					String s = string.substring(l, l+1);
					int i = Integer.parseInt(s, 8);
					converted.append(Character.forDigit(i, 8));
				} else {
					// An escaped backslash or quote collapses to the character itself. Any other
					// escaped character keeps its backslash.
					if (c != '"') converted.append('\\');
					if (c != '\\') 	converted.append(c);
				}
			} else if (c != '"') {
				converted.append(c);
			}
			l++;
		}
		return converted.toString();
	}

	/**
	 * Produce a difference between the other config file
	 * and the current one.
	 * NOTE: if there are sections in the other one that
	 *       the current one does not have, they are not added
	 *       to the current one, except for wildcard sections!!
	 */
	public void diff(ConfigFile other)
	{
		// Marks in this file what differs from other. Wildcard sections (names containing '*') get
		// blank entries instead of being removed.
		Vector otherSectionNames = other.getAllSectionNames();
		for (int i = 0; i < otherSectionNames.size(); i++) {
			String sectionName = (String)otherSectionNames.elementAt(i);
			if (this.hasSection(sectionName) == false) {
				if (sectionName.indexOf('*') >= 0) { //wildcard
					ConfigSection otherSection = other.getExistingSection(sectionName);
					ConfigSection toDelete = new ConfigSection(sectionName);
					this.addSection(sectionName);
					Vector entries = otherSection.getAllEntryNames();
					for (int j = 0; j < entries.size(); j++)	{
						toDelete.addPair((String)entries.elementAt(j), "");
					}
				} else {
					// A non-wildcard section that exists only in other is recorded as removed.
					this.addRemovedSectionName(sectionName);
				}
			}
		}
		// do the rest of the sections
		Vector sectionNames = this.getAllSectionNames();
		for (int i = 0; i < sectionNames.size(); i++) {
			String sectionName = (String)sectionNames.elementAt(i);
			ConfigSection section = this.getExistingSection(sectionName);
			if (other.hasSection(sectionName) == false) {
				section.setAllModified(true);
				continue;
			}
			ConfigSection otherSection = other.getExistingSection(sectionName);
			if (section.equals(otherSection) == true) {
				/* we aren't going to do anything */
			} else {
				if (sectionName.indexOf('*') >= 0) { //wildcard
					Vector otherEntries = otherSection.getAllEntryNames();
					for (int j = 0; j < otherEntries.size(); j++) {
						String entryName = (String)otherEntries.elementAt(j);
						if (section.hasEntry(entryName) == false) {
							// Entries only in other are added blank, so they go out as cleared.
							section.addPair(entryName, "");
						}
					}
				} else {
					// A differing non-wildcard section is both recorded as removed and flagged
					// modified below, so it is deleted and then re-sent whole.
					this.addRemovedSectionName(sectionName);
				}
				section.setAllModified(true);
			}
		}
	}
	
	// While lots of this function may be similar to the diff function above,
	// it is probably much easier to maintain if it is separate
	// Need to keep in mind how changes will be handled differently
	// between diff and revdiff.
	public void revDiff(ConfigFile newFile)
	{
		// Makes this file match newFile. Changed sections are marked modified and vanished ones
		// are removed.
		Vector newFileSectionNames = newFile.getAllSectionNames();
		
		for (int i = 0; i < newFileSectionNames.size(); i++) {
			String sectionName = (String)newFileSectionNames.elementAt(i);
			ConfigSection newFileSection = newFile.getExistingSection(sectionName);
			// Add any new section from the new file that we may not have
			if (this.hasSection(sectionName) == false) {
				ConfigSection toAdd = new ConfigSection(sectionName);
				this.addSection(toAdd);
				Vector entries = newFileSection.getAllEntryNames();
				for (int j = 0; j < entries.size(); j++) {
					String entryName = (String)entries.elementAt(j);
					toAdd.addPair(entryName, newFileSection.getValue(entryName));
				}
			} else {
				// if our config file has this section and the
				// contents are not equal delete this section and re-add it
				ConfigSection section = this.getExistingSection(sectionName);
				if (section.equals(newFileSection) == true) {
					/* we aren't going to do anything , in this specific section */
				} else {
					// wildcard sections keep their entries; the ones missing in the new file are blanked
					if (sectionName.indexOf('*') >= 0) { //wildcard
						Vector entries = section.getAllEntryNames();
						for (int j = 0; j < entries.size(); j++) {
							String entryName = (String)entries.elementAt(j);
							if (newFileSection.hasEntry(entryName) == false) {
								section.setLine(entryName, "");
							}
						}
					} else {
						// The replacement section is appended at the end of sNames, so its output
						// position changes.
						this.removeSection(sectionName);
						section = new ConfigSection(sectionName);
						this.addSection(section);
					}
					Vector entries = newFileSection.getAllEntryNames();
					for (int j = 0; j < entries.size(); j++) {
						String entryName = (String)entries.elementAt(j);
						section.addPair(entryName, newFileSection.getValue(entryName));
					}
					section.setAllModified(true);
				}
			}
		}
		// remove the sections that are no longer in the new file
		Vector sectionNames = this.getAllSectionNames();
		// This walks backwards because removeSection shrinks this same vector. Removing at index i
		// shifts only entries after i.
		for (int i = sectionNames.size() - 1; i >= 0; i--) {
			String sectionName = (String)sectionNames.elementAt(i);
			if (newFile.hasSection(sectionName) == false) {
				if (sectionName.indexOf('*') >= 0) { //Wildcard
					ConfigSection section = this.getExistingSection(sectionName);
					Vector entries = section.getAllEntryNames();
					for (int j = 0; j < entries.size(); j++) {
						section.setLine((String)entries.elementAt(j), "");
					}
				} else {
					this.removeSection(sectionName);
				}
			}
		}
	} // End of revDiff


	/**
	 * @inherited
	 */
	public boolean dispose()
	{
		// Afterwards all fields are null, and any further call on this object fails.
		if (sections != null)
		{
		 	// first remove all of the sections
			Enumeration e = sections.elements();
			while (e.hasMoreElements() == true)
			{
				((ConfigSection)e.nextElement()).dispose();
			}
			sections.clear();
			sections = null;
		}
		if (sNames != null)
		{
			sNames.removeAllElements();
			sNames = null;
		}
		if (removedSectionsNames != null)
		{
			removedSectionsNames.removeAllElements();
			removedSectionsNames = null;
		}
		// call super
		return super.dispose();
	}

}//class close
