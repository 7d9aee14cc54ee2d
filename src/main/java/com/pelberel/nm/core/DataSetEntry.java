package com.pelberel.nm.core;

import java.util.Enumeration;
import java.util.Vector;

import shiva.nm.core.ParamObject;
import shiva.nm.primitives.Bool;
import shiva.nm.primitives.ConInt;
import shiva.nm.primitives.ConString;

/**
*	Contains the information needed to construct a single entry for a <code>DataSet</code>.
*  After creating entries, the client applet will add them the <code>DataSet</code>
*  interface which will keep track of each object it contains.
* <LI> For simple objects, an entry is described using the name of the object.
*
* <LI> For composite objects however, an entry needs to contain both the name of the object
* 	and the index of the element to retrieve.
*
* <LI> An entry can also be used to pass parameters to an object being collected.  These parameters are name, value pairs and
* are specific to the object.
*
*  @see DataSet
*  @see Collector
**/
public class DataSetEntry
{

	String _name;
	Object _entryIndex;
	Vector _params;

	public DataSetEntry(String name)
	{
		this(name, null);
	}

	public DataSetEntry(String name, Object entryIndex)
	{
		_name = name;
		_entryIndex = entryIndex;
		// Starts empty, so getParameters() never returns null.
		_params = new Vector();
	}

	public void setEntryIndex(Object entryIndex)
	{
		_entryIndex = entryIndex;
	}

	public void setEntryIndex(int index)
	{
		// Stored boxed, so hashCode appends its decimal text: name "port" with index 3 hashes as
		// "port3".
		_entryIndex = new Integer(index);
	}

	public void setName(String name)
	{
		_name = name;
	}

	/**
	* Add a string based parameter for this DataSetEntry
	**/
	public void addParameter(String param, String value)
	{
		ParamObject po = new ParamObject(param, new ConString(value, 0, 255));
		_params.addElement(po);
	}

	/**
	* Add a boolean based parameter for this DataSetEntry
	**/
	public void addParameter(String param, boolean value)
	{
		ParamObject po = new ParamObject(param, new Bool(value));
		_params.addElement(po);
	}

	/**
	* Add an int based parameter for this DataSetEntry
	**/
	public void addParameter(String param, int value)
	{
		ParamObject po = new ParamObject(param, new ConInt(value));
		_params.addElement(po);
	}

	public Enumeration getParameters()
	{
		return _params.elements();
	}

	public Object getEntryIndex()
	{
		return _entryIndex;
	}

	public String getName()
	{
		return _name;
	}

	/**
	* Two DataSetEntries are the same if their names and indexes match.
	* Parameters are not compared.
	**/
	public boolean equals(Object obj) {
		// Name must be non-null or compareTo throws.
		if(obj instanceof DataSetEntry) {
			String name = this.getName();
			if(name.compareTo(((DataSetEntry) obj).getName()) == 0)
				return java.util.Objects.equals(_entryIndex, ((DataSetEntry) obj).getEntryIndex());
		}
		return false;
	}


	/**
	* We hashcode on the name, with the index appended when present
	* (to prevent collisions)
	**/
	public int hashCode() {
		// Equal entries hash alike. "port" with index 12 and "port1" with index 2 both hash
		// "port12", and equals tells them apart by name.
		String temp = _name;

		if(_entryIndex != null)
			temp += _entryIndex.toString();

		return(temp.hashCode());
	}	
}
