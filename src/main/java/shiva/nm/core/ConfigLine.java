package shiva.nm.core;

/**
 * One entry=value pair, stored with escapes and quotes removed.
 */
public class ConfigLine implements Modifiable, Disposable 
{
	private String entry;
	private StringBuffer value;
	/* Holds whether or not this line has been accessed
	 * in a getLine or getValue call. simple
	 * */
	private boolean parsed = false;
	protected boolean isModified = false;

/* Functions */
	/**
	 * @param String containing entry and value pair
	 */
	public ConfigLine(String line)
	{
		// The line splits at the first '=', so "a=b=c" gives entry "a" and value "b=c".
		int ind = line.indexOf('=');
		if (ind == -1) 
		{
			// A line without '=' gives an empty entry and an empty value.
			entry = "";
			value = new StringBuffer();
		} 
		else 
		{
			entry = ConfigFile.removeEscapesAndQuotes(line.substring(0, ind));
			/* A new StringBuffer is created so that
			 * each line owns a distinct copy of its value.
			 * */
			String Value = line.substring(ind+1);
			Value = ConfigFile.removeEscapesAndQuotes(Value);
			value = new StringBuffer(Value);
		}
	}
	/**
	 * So that ConfigSections don't
	 * need to delete a ConfigLine when all they really
	 * want to do is blank the value.
	 */
	public void removeValue()
	{
		value.setLength(0);
	}
	/**
	 * @return a String containing the value (without escapes) and set a global as parsed/accessed
	 */
	public String getValue()
	{
		// Reading marks the line as parsed. Later writes through setValue reset this.
		this.parsed = true;
		return value.toString();
	}

	/**
	 * @return a String containing the entry
	 */
	public String getEntry()
	{
		return entry;
	}
	/**
	 * @return a String containing both the entry and value (without escapes) and set a global as parsed/accessed
	 */
	public String getLine()
	{
		this.parsed = true;
		return entry + "=" + value.toString();
	}

	/**
	 * Set the value of the line
	 * @param newValue String containing the value to set for this ConfigLine
	 */
	public void setValue(String newValue)
	{
		value.setLength(0);
		value.append(newValue);
		// the new value has not been accessed yet
		this.parsed = false;
	}

	/**
	 * @return true if this object has been accessed with getLine() or getValue()
	 */
	public boolean beenParsed()
	{
		return this.parsed;
	}

	/**
	 * @return a String containing both the entry and value (NOT unescaped)
	 */
	public String getAsString()
	{
		// A '\0' delimiter means only whitespace and '|' trigger quoting.
		StringBuffer buff = new StringBuffer(ConfigFile.addEscapesAndQuotes(entry, '\0'));
		buff.append('=');
		// Only the exact, case-sensitive entry names InPools and OutPools get per-part quoting.
		if ( entry.compareTo("InPools") == 0 || entry.compareTo("OutPools") == 0 )
		{
		 buff.append(ConfigFile.addEscapesAndQuotesForPools(value.toString(), '\0'));
		}
		else
		{
		 buff.append(ConfigFile.addEscapesAndQuotes(value.toString(), '\0'));
		}
		return buff.toString();
	}

	public void dumpLine()
	{
	}

	/* Implement Modifiable */
	public void setModified(boolean val)
	{
		isModified = val;
	}

	public boolean isModified()
	{
		return isModified;
	}

	/* Disposable */
	/**
	 * @inherited
	 */
	public boolean dispose()
	{
		entry = null;
		value = null; /* StringBuffers don't seem to need to be cleared */
		return true;
	}
}
