/*
 * Static helpers that name numbered configuration sections, prune sections with no matching
 * object, and report errors. A section name is a header plus a number, with any ":suffix" of the
 * header kept after the number. removeSections deletes each section under a header whose name
 * matches no object in a list, together with its ":" sub-sections. The addError overloads look up
 * message text by key in one shared string table and append an ErrorEntry for a device.
 */
package shiva.nm.utilities;

import java.util.Vector;

import shiva.nm.core.ConfigFile;
import shiva.nm.core.ConfigList;
import shiva.nm.core.ConfigObject;
import shiva.nm.core.CoreStringTable;
import shiva.nm.core.ErrorEntry;
import shiva.nm.core.ErrorList;
import shiva.nm.device.Device;
import shiva.nm.primitives.ConInt;
import shiva.nm.primitives.StringMap;

public class Helpers {

	// make initializers unavailable
	private Helpers()
	{}

	// Core string table
	protected static CoreStringTable coreStringTable = new CoreStringTable();
	public final static CoreStringTable coreStringTable() { return coreStringTable; }

	// obtains the section number of a section
	public static String getSectionNumber(String section, String start)
	{
		String res = null;
		// A '*' right after the start marks the default section, numbered "0"; charAt throws if
		// section is no longer than start.
		if(section.charAt(start.length()) == '*')
			res = "0";
		else {
			// Example: section "Port12:Opt" with start "Port" gives "12"; without a colon,
			// everything after start is returned.
			int colonSep = section.indexOf(':');
			if(colonSep < 0) res = section.substring(start.length());
			else res = section.substring(start.length(), colonSep);
		}
		return res;
	}

	// obtains the section number of a section
	public static String getSectionNumber(String section) {
		// The buffer begins with "0", so a name without digits yields "0" and "Port12" yields
		// "012".
		StringBuffer number = new StringBuffer("0");
		int pos = 0;
		// Skips to the first digit; only the first run of digits is taken, so "A1B2" yields "01".
		for( ; pos < section.length() && !Character.isDigit(section.charAt(pos)); pos++);
		for( ; pos < section.length() && Character.isDigit(section.charAt(pos)); pos++)
			number.append(section.charAt(pos));
		return number.toString();
	}

	// makes a section name from a section number
	public static String getSectionName(String sectionHdr, ConInt num)
	{
		if (num == null)
			return null;

		// The number goes before the first colon, so header "Port:Opt" with number 3 becomes
		// "Port3:Opt".
		int colonSep = sectionHdr.indexOf(':');
		if (colonSep < 0)
			return sectionHdr + num;
		else
			return sectionHdr.substring(0, colonSep) + num + sectionHdr.substring(colonSep);
	}

	// remove sections that no longer exist
	public static void removeSections(ConfigFile cf, String sectionHdr, ConfigList cl)
	{
		removeSections(cf, sectionHdr, cl, false);
	}

	// remove numbered sections that no longer exist, or remove
	// others that don't exist
	public static void removeSections(ConfigFile cf, String sectionHdr, ConfigList cl, boolean colonAcceptable)
	{
		Vector list = cf.getSomeSections(sectionHdr);
		// Need a * after the header
		String defSection = sectionHdr + "*";
		int cmpLen = defSection.length();
		for (int i = 0 ; i < list.size() ; i++) {
			String section = (String)list.elementAt(i);
			// Default sections (header plus "*", compared ignoring case) are never removed;
			// sections containing ':' are kept unless colonAcceptable is true.
			if(!section.regionMatches(true, 0, defSection, 0, cmpLen) &&
					(colonAcceptable || (!colonAcceptable && (section.indexOf(':') == -1)))) {
				boolean found = false;
				// Linear search of cl, ignoring case, that stops at the first match.
				for (int el = 0 ; el < cl.size() && !found; el++) {
					ConfigObject co = cl.elementAt(el);
					found = section.equalsIgnoreCase(co.getName());
				}
				if (!found) {
					// The section goes with its own sub-sections ("Port1:..."), not with sections
					// whose names merely start with its name ("Port10").
					cf.removeSection(section);
					// Sub-sections are found by the prefix "section:" after the parent itself is
					// removed.
					Vector subSections = cf.getSomeSections(section + ":");
					for(int sect = 0; sect < subSections.size(); sect++)
						cf.removeSection((String)subSections.elementAt(sect));
				}
			}
		}
	}

	// add an error
	public static void addError(ErrorList list, Device device, String lookup) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup)));
		list.addError(entry);
	}
	/**
	 * The int is passed to the lookup as its decimal text.
	 */
	public static void addError(ErrorList list, Device device, String lookup, int value) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup, String.valueOf(value))));
		list.addError(entry);
	}
	public static void addError(ErrorList list, Device device, String lookup, String arg1) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup, arg1)));
		list.addError(entry);
	}

	public static void addError(ErrorList list, Device device, String lookup, String arg1, String arg2) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup, arg1, arg2)));
		list.addError(entry);
	}

	public static void addError(ErrorList list, Device device, String lookup, String arg1, String arg2, String arg3) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup, arg1, arg2, arg3)));
		list.addError(entry);
	}

	public static void addError(ErrorList list, Device device, String lookup, String arg1, String arg2, String arg3, String arg4) {
		ErrorEntry entry =
			new ErrorEntry(device,
					new StringMap(lookup, coreStringTable().get(lookup, arg1, arg2, arg3, arg4)));
		list.addError(entry);
	}
}
