/*
 * Holds a list as one string joined by a separator and reads it token by token through a
 * MyStringTokenizer. Each change to the string, through setValue or addEntry, rebuilds the
 * tokenizer, so reading restarts from the first token.
 */
package shiva.nm.primitives;

import shiva.nm.utilities.Trace;

public class CharSepList extends Primitive implements Cloneable
{
	protected String list;
	protected String separator;
	protected MyStringTokenizer tokenizer;

	public CharSepList(String list, String separator)
	{
		this.separator = separator;
		init(list);
	}

	public int countTokens()
	{
		return tokenizer.countTokens();
	}

	public boolean hasMoreTokens()
	{
		return tokenizer.hasMoreTokens();
	}

	/**
	 * A tokenizer exception is traced and turned into a null return.
	 */
	public String nextToken()
	{
		String token=null;

		try {
			token = tokenizer.nextToken();
		}
		catch(Exception e) {
			Trace.error("Error parsing in a token, malformed statement in file");
		}
		return token;
	}

	public void rewind()
	{
		tokenizer = new MyStringTokenizer(list, separator);
	}

	/**
	 * A null list is stored as an empty list and marked unassigned; either way the modified flag
	 * is cleared, so the initial value does not count as a change.
	 */
	public void init(String list)
	{
		if (list != null) {
			setValue( list );
		}
		else {
			this.list = "";
			setValue(this.list);
			setAssigned(false);
		}
		setModified(false);
	}

	public void setValue(String list)
	{
		boolean modified;

		modified = list.equals(this.list) ? false : true;
		this.list = list;
		rewind();
		setModified(modified);
		setAssigned(true);
	}

	/**
	 * On an empty list the entry is stored alone, with no leading separator: with a comma, "" plus
	 * "a" gives "a", then adding "b" gives "a,b".
	 */
	public void addEntry(String entry)
	{
		String newList;
		if(list.equals("")) {
			newList = entry;
		}
		else {
			newList = list+separator+entry;
		}
		setValue(newList);
	}

	public String toString()
	{
		return list;
	}

	public String getRemaining() {
		return tokenizer.getRemaining();
	}

}
