package shiva.nm.core;

import java.util.Vector;

import shiva.nm.dialogs.utils.Assert;
import shiva.nm.primitives.ConInt;
import shiva.nm.primitives.Primitive;
import shiva.nm.utilities.Helpers;

/**
 * object representing a device value
 */
 
 public class DeviceObject
    implements Disposable
{
    protected ClientObject clientObject;

    public void setClientObject(ClientObject co) {
	clientObject = co;
    }

    public String getClientObjectName() {
            return (clientObject.getClientObjectName());
        }

    public ClientObject getClientObject() {
	return (clientObject);
    }

 /**
  * read a section from the config file
  *
  * @param cf config file
  * @param section name in file
  * @param current entry names
  * @return true if section found
  */
    public boolean readSection(ConfigFile cf, String section, String[] entries)
        {
	String value;
	ConfigObject confObj;
	boolean inStar = false;
	Assert.notFalse(section != null);
	
	// A trailing "*" marks the defaults section, and each primitive records whether its value came
	// from one.
	if (section.endsWith("*")) {
	    inStar = true;
	}

	ConfigSection cs = cf.getExistingSection(section);
	if (cs == null)
	    return (false);

	confObj = (ConfigObject) getClientObject();
	for (int i = 0; i < entries.length; i++)
            {
	    value = cs.getValue(entries[i]);
	    // Every name must map to a Primitive param of the client object, or the cast or the call
	    // fails.
	    Primitive p = (Primitive)confObj.get(entries[i]);
	    boolean wasInStar = p.isInStar();
	    p.setInStar (inStar);
	    // A value inherited from a "*" section survives when this section lacks the entry;
	    // otherwise init(null) resets the primitive.
	    if (value != null || !wasInStar)
	    	p.init(value);
	    }
	return (true);
	}

 /**
  * read a section from the config file
  *
  * @param cf config file
  * @param section name in file
  * @return true if section found
  */
    public boolean readSection(ConfigFile cf, String section)
        {
	// Passes false, so "Number" is read like any other entry, unlike writeSection.
	return (readSection(cf, section, getPrimitiveNames(false)));
	}
	
 /**
  * read a numbered section from the config file
  *
  * @param cf config file
  * @param current entry names
  * @return true if section found
  */
    public boolean readNumberedSection(ConfigFile cf, String[] entries)
        {
        ConfigObject configObject = (ConfigObject) getClientObject();
        String section = configObject.getName();
	Assert.notFalse(section != null);

        // The "Number" primitive is taken from the section name itself.
        String number = Helpers.getSectionNumber(section);
        Primitive p = (Primitive)configObject.get("Number");
	boolean inStar = false;
	if (section.endsWith("*"))
	    inStar = true;
	p.setInStar(inStar);
        p.init(number);

	return (readSection(cf, section, entries));
	}
	
 /**
  * read a numbered section from the config file using all the
  * primitive params of the configObject except the edit flag
  * and 'Number'
  *
  * @param cf config file
  * @return true if section found
  */
    public boolean readNumberedSection(ConfigFile cf)
        {
	return (readNumberedSection(cf, getPrimitiveNames(true)));
	}
	
    String[] getPrimitiveNames(boolean ignoreNumber)
        {
	ConfigObject configObject;
	
	configObject = (ConfigObject) getClientObject();
        ParamObjects paramObjects = configObject.getParamObjects();
        Vector primitiveParams = paramObjects.getPrimitivesOnly();
	
	Vector names = new Vector();
        for (int i = 0; i < primitiveParams.size(); i++) {
	    ParamObject param = (ParamObject) primitiveParams.elementAt(i);
	    // The edit flag is always skipped; "Number" is skipped only when ignoreNumber is true.
	    if (! (param.getIdent().equals(ConfigObject.editFlagName) ||
		(ignoreNumber == true && param.getIdent().equals("Number"))))
	    	names.addElement (param.getIdent());
	    }
	
	String[] entries = new String[names.size()];
	for (int i = 0; i < names.size(); i++) {
	    entries [i] = (String) names.elementAt(i);
	    }
	
	return (entries);
	}

 /**
  * write a section to the config file
  *
  * @param cf config file
  * @param section name in file
  * @param current entry names
  * @return true
  */
    public boolean writeSection(ConfigFile cf, String section, String[] entries)
        {
        Primitive primitive;
	ConfigObject confObj;

	if (entries.length == 0)		// nothing to do
	    return (true);
	
        // The result is used without a null check.
        ConfigSection cs = cf.getSection(section);
	confObj = (ConfigObject) getClientObject();
	
	for (int i = 0; i < entries.length; i++)
            {
	    primitive = (Primitive)confObj.get(entries[i]);
	    // In modified-only mode, unchanged primitives are left as they are in the file.
	    if (!ConfigObject.isWriteModifiedOnly() || primitive.isModified())
	            cs.setLine(entries[i], primitive.toString());
	    }
	return (true);
	}

 /**
  * write a section to the config file
  *
  * @param cf config file
  * @param section name in file
  * @return true
  */
    public boolean writeSection(ConfigFile cf, String section)
        {
	return (writeSection(cf, section, getPrimitiveNames(true)));
	}
	
 /**
  * write a numbered section to the config file
  *
  * @param cf config file
  * @param section name in file
  * @param current entry names
  * @return true
  */
    public boolean writeNumberedSection(ConfigFile cf, 
                                        String sectionHdr, String[] entries)
        {
	ConfigObject confObj;

	confObj = (ConfigObject) getClientObject();
        ConInt val = (ConInt) confObj.get("Number");
        String section = Helpers.getSectionName(sectionHdr, val);
        // The name is rebuilt from the current Number before writing, so a renumbered entry is
        // written under its new section.
        confObj.setName(section);

	return (writeSection(cf, section, entries));
	}	
	
 /**
  * write a numbered section to the config file using all the
  * primitive params of the configObject except the edit flag
  * and 'Number'
  *
  * @param cf config file
  * @return true
  */
    public boolean writeNumberedSection(ConfigFile cf, String sectionHdr)
        {
	return (writeNumberedSection(cf, sectionHdr, getPrimitiveNames(true)));
	}
	
 /**
  * read a section that can have multiple entries from the config file
  *
  * @param cf config file
  * @param section name in file
  * @return true
  */
     public boolean readList(ConfigFile cf, String sectionHdr)
	{
	return readList(cf, sectionHdr, false);
	}
			
 /**
  * read a section that can have multiple entries from the config file
  *
  * @param cf config file
  * @param section name in file
  * @param allowColons - allow colons in the section name.
  * @return true
  */
    public boolean readList(ConfigFile cf, String sectionHdr, boolean allowColons)
        {
	ConfigList configList;

	configList = (ConfigList) getClientObject();
	ConfigObject defaultEntry = null;

	// The defaults section is the header plus "*". It is read first, and each other section then
	// starts as a copy of it, so missing entries inherit its values.
	String defSection = sectionHdr + "*";
	if (cf.hasSection(defSection)) 
            {
	    defaultEntry = configList.newEntry();

	    defaultEntry.setName(defSection);
	    defaultEntry.readFile(cf);
	    configList.setDefaultEntry(defaultEntry);
            }

	Vector list = cf.getSomeSections(sectionHdr);

	for (int i = 0; i < list.size(); i++) 
            {
            boolean added = false;
	    String sl = (String) list.elementAt(i);

	    // The defaults section itself is not added to the list.
	    if (sl.equalsIgnoreCase(defSection))
		continue;

	    /* skip the section if we don't allow colons
	     * and if it has a colon in it
	     */
	    
	    if (allowColons || !allowColons && sl.indexOf(':') == -1) 
		{
		ConfigObject entry;
		if (defaultEntry != null) 
		    {
		    entry = (ConfigObject) defaultEntry.copy();
		    }
		else
		    entry = configList.newEntry();
		    
		entry.setName(sl);
		entry.readFile(cf);
	    
		configList.addElement (entry);
		}
	    }
	return (true);
	}

 /**
  * write a section that can have multiple entries to the config file
  *
  * @param cf config file
  * @param section name in file
  * @return true
  */
    public boolean writeList(ConfigFile cf, String sectionHdr)
        {
	return (writeList (cf, sectionHdr, false));
	}

 /**
  * write a section that can have multiple entries to the config file
  *
  * @param cf config file
  * @param section name in file
  * @param allowColons - allow colons in the section name.
  * @return true
  */
    public boolean writeList(ConfigFile cf, String sectionHdr, boolean allowColons)
        {
	ConfigList configList;

	configList = (ConfigList) getClientObject();

	// Existing sections are removed first, so entries deleted from the list do not remain in the
	// file.
	Helpers.removeSections(cf, sectionHdr, configList, allowColons);
 
	for (int i = 0; i < configList.size(); i++) 
            {
	    ConfigObject entry = configList.elementAt(i);
            entry.writeFile(cf);
	    }

	return (true);
	}

 /**
  * release the client object
  *
  * @return true
  */
    public boolean dispose() {
        // Only drops the reference; the client object itself is not disposed.
        clientObject = null;
        return(true);
    }
}
