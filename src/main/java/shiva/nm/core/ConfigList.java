/*
 * Keeps an ordered list of configuration entries plus a separate default entry, and merges several
 * such lists, one per device, into a combined view and back again. Every add, insert or replace
 * passes through the subclass's isValid check and marks the list modified. combineMultiDevice or
 * combineMultiEntry builds this list from the entries whose names appear on every device, each
 * merged by a ConfObjsOperation. updateMultiDevice or updateMultiEntry later pushes this list's
 * edits, deletions and order back to each device's list. Validation, new-entry creation and
 * free-slot lookup are delegated to the container given at construction.
 */
package shiva.nm.core;

import java.util.Enumeration;
import java.util.Vector;

import shiva.nm.dialogs.utils.Assert;

public abstract class ConfigList extends ConfigObject
{
    /**
     * Entries in display order; lookups by name return the first case-insensitive match, so an
     * earlier entry hides a later one with the same name.
     */
    protected MyVector list;
    /**
     * Held apart from list and never counted by size(); when set, newEntry copies it as the
     * template for new entries, and the multi-device merges handle it in a separate pass.
     */
    protected ConfigObject defaultEntry;
    protected boolean reorderLists;


    /**
     * The delegating methods later cast super.container to ConfigListable, and removeDuplicates
     * casts it to DuplicateRemoval.
     */
    public ConfigList(ConfigListable container)
    {
        super(container);
	list = new MyVector();
    }

    public ConfigObject getDefaultEntry()
    {
	return defaultEntry;
    }

    public void setDefaultEntry(ConfigObject val)
    {
	defaultEntry = val;
    }

    /**
     * Clears the entries and the default before super.readDevice runs, so nothing held from before
     * survives the call.
     */
    public synchronized boolean readDevice()
    {
        removeAllElements();
        setDefaultEntry(null);
        return super.readDevice();
    }
    
    /**
     * Gate for addElement, insertElementAt and setElementAt: an entry for which this returns false
     * is dropped silently, and the modified flag is left unchanged.
     */
    protected abstract boolean isValid(ConfigObject entry);

    public void addElement(ConfigObject obj)
    {
	if (isValid(obj))
	{
	    list.addElement(obj);
            super.isModified = true;
	}
    }

    public ConfigObject elementAt(int index)
    {
	return (ConfigObject)list.elementAt(index);
    }

    public void insertElementAt(ConfigObject obj, int index)
    {
	if (isValid(obj))
	{
	    list.insertElementAt(obj, index);
            super.isModified = true;
	}
    }

    /**
     * Keeps the list sorted by a case-sensitive String.compareTo of names, inserting before the
     * first entry whose name sorts after the new one; e.g. with names "a","c", a new "b" goes in
     * at index 1. An entry with a null name, or one that sorts last, is appended.
     */
    public void insertSortElement(ConfigObject obj)
    {
	String insertName = obj.getName();

	if (insertName != null)
	{
	    for (int i=0; i < size(); i++)
	    {
		ConfigObject confObj = elementAt(i);
		String thisName = confObj.getName();

		if (insertName.compareTo(thisName) < 0)
		{
		    insertElementAt(obj, i);
		    return;
		}
	    }
	}
	addElement(obj);
    }

    public void removeAllElements()
    {
	list.removeAllElements();
        super.isModified = true;
    }

    public void removeElementAt(int index)
    {
	list.removeElementAt(index);
        super.isModified = true;
    }

    public void removeElement(ConfigObject ob)
    {
	int index = 0;
	while (index < list.size() && list.elementAt(index) != ob) index++;
	// The entry must be present; the very entry passed in is removed, not one that equals it.
	Assert.notFalse(index < list.size());
	list.removeElementAt(index);
        super.isModified = true;
    }

    public void setElementAt(ConfigObject obj, int index)
    {
	if (isValid(obj))
	{
	    list.setElementAt(obj, index);
            super.isModified = true;
	}
    }

    public int indexOf(ConfigObject elem)
    {
	return list.indexOf(elem);
    }

    public int size()
    {
	return list.size();
    }

    public String toString()
    {
        String dump = super.toString() + "\n" +
                      " size=" + size();
        for (int i=0; i< size(); i++)
        {
            dump += "\n*** Element " + i + "\n" + elementAt(i).toString();
        }
        return dump;
    }
    

    public Object clone()
    {
	ConfigList newCL = (ConfigList)super.clone();
	// The clone gets its own vector, so adding copies below never touches this list's vector.
	newCL.list = new MyVector();

	if (defaultEntry != null)
	    newCL.defaultEntry = (ConfigObject)defaultEntry.copy();

	// Copies go through addElement, so each one passes isValid again and the clone's modified flag
	// is set whenever the list is non-empty.
	for (int i=0; i<size(); i++)
	    newCL.addElement((ConfigObject)elementAt(i).copy());

	return newCL;
    }

    /**
     * Delegates to the container; a null ErrorList means the entry has no problems.
     */
    public boolean isValidEntry(ConfigObject obj)
    {
        ErrorList error = whatsWrongWithEntry(obj);

	return (error == null);
    }

    public ErrorList whatsWrongWithEntry(ConfigObject entry)
    {
        return ((ConfigListable) super.container).whatsWrongWithEntry(entry);
    }

    public void removeDuplicates(ConfigObject entry)
    {
        ((DuplicateRemoval)super.container).removeDuplicates(entry);
    }

    public void removeDuplicatesHelper(ConfigObject entry)
    {
    }

    /**
     * Case-insensitive, first match wins; a null name returns null, and entries with null names
     * never match.
     */
    public ConfigObject findName(String name)
    {
        if (name == null) return null;
        
        for (int i=0; i < size(); i++)
        {
            ConfigObject confObj = elementAt(i);
            String thisName = confObj.getName();

            if (thisName != null && thisName.equalsIgnoreCase(name))
                return confObj;
        }
        return null;
    }

    /**
     * Same case-insensitive first-match search as findName but returns the index, or -1; a null
     * name matches nothing because equalsIgnoreCase(null) is false.
     */
    public int findIndex(String name)
    {
        for (int i=0; i < size(); i++)
        {
            ConfigObject confObj = elementAt(i);
            String thisName = confObj.getName();

            if (thisName != null && thisName.equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }


    /**
     * Rebuilds this list from the per-device lists: only names found, case-insensitively, on every
     * device survive, in the first device's order; e.g. devices {x,y} and {Y,z} give one combined
     * entry y. The default entry is combined only when every device, the first included, has one.
     */
    void combineConfLists(Vector multiConfLists, ConfObjsOperation operation)
    {
        removeAllElements();

        if (multiConfLists.size() == 0)
            return; // nothing to do

        ConfigList firstList = (ConfigList)multiConfLists.elementAt(0);

        // For each entry in first device
        for (int i=0; i < firstList.size(); i++)
        {
            ConfigObject confObj = firstList.elementAt(i);
            // null means at least one device lacks this name, so the entry is left out.
            Vector sameNamed = getSameNamed(multiConfLists, confObj.getName());

            if (sameNamed == null)
                continue;

            // Built before defaultEntry is reset below, so these entries start as copies of any
            // default this list still holds, or else come from the container.
            ConfigObject combined = newEntry();
	    combined.setName(confObj.getName());

            operation.perform(combined, sameNamed, true);
	    addElement(combined);
        }

        // The default entry is treated different 
        // it doesn't have a real name.

        defaultEntry = null;
	ConfigObject defEntry = firstList.getDefaultEntry();

	if (defEntry != null)
	{
            Vector defaultEntries = getDefaultEntries(multiConfLists);
            if (defaultEntries != null)
            {
                defaultEntry = newEntry();
                defaultEntry.setName(defEntry.getName());
    
                operation.perform(defaultEntry, defaultEntries, true);
            }
        }
    }

    // Combine the entries that exist on every device
    public void combineMultiDevice(Vector multiConfLists)
    {
        super.combineMultiDevice(multiConfLists);
        combineConfLists(multiConfLists, ConfigObject.combineMultiDevice);
    }

    public void combineMultiEntry(Vector multiConfLists)
    {
	super.combineMultiEntry(multiConfLists);
        combineConfLists(multiConfLists, ConfigObject.combineMultiEntry);
    }



    /**
     * Collects one entry per device in the order of multiConfLists, so index j of the result
     * belongs to device j; returns null as soon as any device lacks the name.
     */
    private Vector getSameNamed(Vector multiConfLists, String name)
    {
	Vector sameNamed = new Vector();

	// Find all entries on all devices with the same name
	for (int j=0; j<multiConfLists.size(); j++)
	{
	    ConfigList nextList = (ConfigList)multiConfLists.elementAt(j);
	    ConfigObject sameName = nextList.findName(name);
	    if (sameName == null)
            {
                sameNamed = null;
                break;
            }
	    sameNamed.addElement(sameName);
	}

        return sameNamed;
    }

    /**
     * Same contract as getSameNamed for default entries: null if any device has none.
     */
    private Vector getDefaultEntries(Vector multiConfLists)
    {
        Vector defaultEntries = new Vector();

        for (int j=0; j<multiConfLists.size(); j++)
        {
            ConfigList list = (ConfigList)multiConfLists.elementAt(j);

            ConfigObject confObj = list.getDefaultEntry();
            if (confObj == null)
            {
                defaultEntries=null;
                break;
            }
            defaultEntries.addElement(confObj);
        }
        return defaultEntries;
    }

    // Remove an entry with the same name in every device
    private void removeSameNamed(Vector multiConfLists, Vector sameNamed)
    {
	// Relies on sameNamed being index-aligned with multiConfLists, as getSameNamed builds it; each
	// removal matches by identity.
	for (int j=0; j<sameNamed.size(); j++)
	{
	    ConfigList list = (ConfigList)multiConfLists.elementAt(j);
	    list.removeElement((ConfigObject)sameNamed.elementAt(j));
	}
    }

    // Add a new entry with the same name in every device
    private void addNewEntries(Vector multiConfLists, Vector newEntries)
    {
	// Entry j goes to device j and is inserted in name order.
	for (int j=0; j<newEntries.size(); j++)
	{
	    ConfigList list = (ConfigList)multiConfLists.elementAt(j);
	    list.insertSortElement((ConfigObject)newEntries.elementAt(j));
	}
    }

    // Add a default entry to every device
    private void addDefaultEntries(Vector multiConfLists, Vector newEntries)
    {
        // Entry j becomes device j's default, replacing one the device already had.
        for (int j=0; j<newEntries.size(); j++)
        {
            ConfigList list = (ConfigList)multiConfLists.elementAt(j);
            list.setDefaultEntry((ConfigObject)newEntries.elementAt(j));
        }
    }

    /**
     * Copies this list's default entry when it has one, so new entries inherit its settings;
     * otherwise the container supplies the entry.
     */
    public ConfigObject newEntry()
    {
	if (defaultEntry != null)
            return (ConfigObject)defaultEntry.copy();
        else
            return ((ConfigListable) super.container).newEntry();
    }


    // Create a new entry with the specified name for every device
    private Vector newEntries(Vector multiConfLists, String name)
    {
	// Each device builds its entry through its own newEntry, so each starts from that device's
	// default when present.
	Vector newEntries = new Vector();
        for (int i=0; i<multiConfLists.size(); i++)
        {
            ConfigList list = (ConfigList)multiConfLists.elementAt(i);
	    ConfigObject newObj = list.newEntry();
	    newObj.setName(name);
	    newEntries.addElement(newObj);
        }
        return newEntries;
    }


    /**
     * Pushes the combined list back to the devices in four steps: delete on every device the names
     * all devices share but this list no longer has; make sure every combined name exists on every
     * device and apply the operation; on a final pass, copy this list's order; then reconcile
     * default entries. Names present on only some devices and absent here are left untouched.
     */
    public void updateConfLists(Vector multiConfLists, ConfObjsOperation operation, boolean isFinal)
    {
	if (multiConfLists.size() == 0)
            return; // nothing to do

	ConfigList firstList = (ConfigList)multiConfLists.elementAt(0);

        // Iterates a copy because removeSameNamed deletes from firstList itself, which would shift
        // the indices under the loop.
        ConfigList copyFirstList = (ConfigList)firstList.copy();
        for (int i=0; i< copyFirstList.size(); i++)
	{
	    ConfigObject confObj = copyFirstList.elementAt(i);
            String name = confObj.getName();
	    Vector sameNamed = getSameNamed(multiConfLists, name);

	    if (sameNamed != null)
            {
                // Looked up by name because the combined list holds its own objects, not the
                // device ones.
                ConfigObject combined = findName(name); // confobj and combined have the same name, but are different objects
                if (combined == null) 
                    // combined entry don't exist anymore, so we need to remove this entry
                    removeSameNamed(multiConfLists, sameNamed);
            }
	}

	for (int i=0; i<size(); i++)
	{
	    ConfigObject confObj = elementAt(i);
	    String name = confObj.getName();

	    Vector updateEntries = new Vector();
	    for (int j=0; j<multiConfLists.size(); j++)
	    {
		ConfigList confList = (ConfigList)multiConfLists.elementAt(j);

		// A device missing the name gets a fresh entry inserted in name order, so the operation
		// always receives one entry per device, aligned with multiConfLists.
		ConfigObject updateObj = confList.findName(name);
		if (updateObj == null)
                {
                    updateObj = confList.newEntry();
                    updateObj.setName(name);
                    confList.insertSortElement(updateObj);
                }
		updateEntries.addElement(updateObj);
	    }
	    operation.perform(confObj, updateEntries, isFinal);
	}
        // Placed after the loop above because reorderLists looks up every combined name on every
        // device, and that loop has just made sure each one exists.
        if (isFinal)
            reorderLists(multiConfLists);
        
	// Four cases: every device has a default and so does this list, merge them; every device has
	// one but this list has none, clear theirs; not all devices have one but this list does, give
	// every device a new default, replacing any it had; otherwise nothing changes.
	Vector defaultEntries = getDefaultEntries(multiConfLists);
	ConfigObject thisDefault = getDefaultEntry();

	if (defaultEntries != null)
	{
	    if (thisDefault != null)
            {
                operation.perform(thisDefault, defaultEntries, isFinal);
            }
	    else
	    {
	        // combined default entry don't exist anymore, so we need to clear the devices' ones
		for (int j=0; j<multiConfLists.size(); j++)
		    ((ConfigList)multiConfLists.elementAt(j)).setDefaultEntry(null);
	    }
        }
	else
	{
	    if (thisDefault != null)
	    {
		// Need to create new default entries on all devices
                Vector newDefaults = newEntries(multiConfLists, thisDefault.getName());
	        operation.perform(thisDefault, newDefaults, isFinal);
                addDefaultEntries(multiConfLists, newDefaults);
	    }
	}
    }

    public void updateMultiDevice(Vector multiConfLists, boolean isFinal)
    {
	super.updateMultiDevice(multiConfLists, isFinal);
	updateConfLists(multiConfLists, ConfigObject.updateMultiDevice, isFinal);
    }

    /**
     * Always final, so the order set by swap is applied to the devices.
     */
    public void updateMultiEntry(Vector multiConfLists)
    {
	super.updateMultiEntry(multiConfLists);
	updateConfLists(multiConfLists, ConfigObject.updateMultiEntry, true);
    }

    public int findFree()
    {
	return ((ConfigListable)super.container).findFree();
    }

    public int findFreeHelper()
    {
	//No default implementation
	return -1;
    }

    /**
     * Starts from newEntry, so the result begins as a copy of this list's default entry when there
     * is one.
     */
    public ConfigObject combineEntries(Vector multConfObjs)
    {
	ConfigObject confObj = newEntry();
	confObj.combineMultiEntry(multConfObjs);
	return confObj;
    }

    public void updateEntries(ConfigObject combined, Vector multiConfObjs)
    {
	combined.updateMultiEntry(multiConfObjs);
    }


    /**
     * Reports a change if this object's own flag, the default entry or any element is modified;
     * the list's mutators set only the own flag, and edits inside entries are seen through the
     * entries. Each element must implement Modifiable or the cast fails.
     */
    public boolean isModified()
    {
        if (super.isModified() || 
            (getDefaultEntry() != null && getDefaultEntry().isModified()) )
        {
            return true;
        }

        for (int i=0; i<size(); i++)
        {
            Modifiable modifiable = (Modifiable)elementAt(i);
            if (modifiable.isModified())
                return true;
        }
        return false;
    }

    /**
     * Propagates the flag to the default entry and every element, so setModified(false) clears
     * nested changes too.
     */
    public void setModified(boolean val)
    {
        super.setModified(val);

        if (getDefaultEntry() != null)
            getDefaultEntry().setModified(val);

        for (int i=0; i<size(); i++)
        {
            Modifiable modifiable = (Modifiable)elementAt(i);
            modifiable.setModified(val);
        }
    }

    /**
     * Same rule as isModified: true if this object, the default entry or any element needs a
     * reboot.
     */
    public boolean isRebootRequired()
    {
        if (super.isRebootRequired() || 
            (getDefaultEntry() != null && getDefaultEntry().isRebootRequired()) )
        {
            return true;
        }

        for (int i=0; i<size(); i++)
        {
            Rebootable rebootable = (Rebootable)elementAt(i);
            if (rebootable.isRebootRequired())
                return true;
        }

        return false;
    }

    public boolean equals(Object other)
    {
	if (other instanceof ConfigList)
	{
	    ConfigList otherList = (ConfigList) other;

	    if (defaultEntry != null && !defaultEntry.equals(otherList.defaultEntry))
		return false;

	    return otherList.list.equals(list);
	}
	return false;
    }

    /** 
     *  Make sure the object is a member of the object list
     *
     */
    public boolean contains(Object entry)
    {
	// Matches by equals, unlike removeElement, which matches by identity.
	for (int i=0; i<size(); i++)
	{
	    ClientObject co = elementAt(i);
	    if (co.equals(entry))
		return true;
	}
	return false;
    }

    /**
     * Also records through setMoveToObj which object each moved element stands in for, so
     * reorderLists can repeat the swap on the devices; e.g. on [A,B] with no pending moves,
     * swap(0,1) sets A's target to B, B's to A, and leaves [B,A].
     */
    public void swap(int index1, int index2)
    {
	// Short cut when nothing to do
	if (index1 == index2)
	    return;

	// Check range
	Assert.True(index1 >= 0 && index2 >= 0);

        ConfigObject element1 = elementAt(index1);
	ConfigObject element2 = elementAt(index2);

	// An element already carrying a target passes that target on instead of itself, so repeated
	// swaps compose; swapping [B,A] back sets each element's target to itself.
	ConfigObject element1Obj = 
            element1.getMoveToObj() != null ?  
                element1.getMoveToObj() : element1;

        ConfigObject element2Obj = 
            element2.getMoveToObj() != null ?  
                element2.getMoveToObj() : element2;


        element1.setMoveToObj(element2Obj);
        element2.setMoveToObj(element1Obj);

        setElementAt(element2, index1);
        setElementAt(element1, index2);
    }

    // Reorder state based on the element order

    protected void reorderLists(Vector multiConfLists)
    {
        // First pass: for each combined element with a target, on every device the entry named
        // like the target is marked to be replaced by the entry named like this element; e.g.
        // combined [B,A] after a swap marks device A to take B and device B to take A.
        boolean reorder = false;
        for (int i=0; i< size(); i++)
        {
            ConfigObject configObject = elementAt(i);
            String name = configObject.getName();
         
            ConfigObject moveToObj = configObject.getMoveToObj();
            if (moveToObj != null)
            {
                String moveToName = moveToObj.getName();
                reorder = true;

                for (int j=0; j< multiConfLists.size(); j++)
                {
                    ConfigList configList = (ConfigList)multiConfLists.elementAt(j);

                    ConfigObject itemToMove = configList.findName(name);
                    ConfigObject moveTo = configList.findName(moveToName);

                    moveTo.setMoveToObj(itemToMove);
                }
            }
        }
        // Second pass writes each marked replacement into its slot and clears the mark, so each
        // device list ends in the combined order; nothing changes when no element had a target.
        if (reorder)
        {
            for (int i=0; i< multiConfLists.size(); i++)
            {
                ConfigList configList = (ConfigList)multiConfLists.elementAt(i);
                for (int j=0; j< configList.size(); j++)
                {
                    ConfigObject configObject = configList.elementAt(j);
                    ConfigObject moveTo = configObject.getMoveToObj();
                    if (moveTo != null)
                    {
                        configList.setElementAt(moveTo, j);
                        configObject.setMoveToObj(null);
                    }
                }
            }
        }
    }

    /**
     * Resets only the elements; the default entry's edit flag is not touched.
     */
    public void clearEditFlags()
    {
        for (int i=0; i< size(); i++)
        {
            ConfigObject configObject = elementAt(i);
            configObject.setEditFlag(false);
        }
    }

    public Enumeration elements()
    {
        return list.elements();
    }


    /**
     * Disposes the default entry and every element before the list itself; the null check lets a
     * second call go straight to super.dispose.
     */
    public boolean dispose()
    {
        if (defaultEntry != null)
        {
           defaultEntry.dispose();
           defaultEntry = null;
        }
        if (list != null)
        {
            for (int i=0; i< size(); i++)
            {
                ConfigObject configObject = elementAt(i);
                configObject.dispose();
            }
            list.removeAllElements();
            list = null;
        }
        return super.dispose();
    }
}
