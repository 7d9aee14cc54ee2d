/*
 * Integer restricted to a sorted set of values, stored flat in m_ranges as inclusive low and high
 * pairs; for example {1,3,7,7} allows 1, 2, 3 and 7. Constructors build the pairs from an explicit
 * array, or from min, max and step as single values, with an optional offset that widens each one
 * into a short run. first, next, last, the enumerator, rankOf and valueAt all walk the pairs in
 * order, size caches the count of allowed values, and isValid adds pair membership to ConInt's own
 * check.
 */
package shiva.nm.primitives;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class ConDiscretInt extends ConInt
{
	private int[] m_ranges;
	private int   size;

	
	
	/** This is an inner class so that we can use it in enumerations
	 */
	class ConDiscretIntEnumerator implements Enumeration
	{
		
		ConDiscretInt currCdi;
		/**
		 * firstElement makes the first nextElement return first() without stepping; after that,
		 * currValue holds the last value returned.
		 */
		boolean       firstElement;
		int						currValue;
		
		public ConDiscretIntEnumerator(ConDiscretInt cdi)
		{
			currCdi				= cdi;
			firstElement	= true;
		}
		
		
		
		/**
		 * The first call returns first() and later calls step with next(); once last() has been
		 * returned, another call throws NoSuchElementException.
		 */
		public Object nextElement() throws NoSuchElementException
		{
			if (firstElement)
				{
					currValue	= currCdi.first();
					firstElement = false;
				}
			else
				{
					if (currValue == currCdi.last())
						throw new NoSuchElementException(currValue + " is the last element.");
					currValue = currCdi.next(currValue);
				}
			return new Integer(currValue);
		}
		
		
		
		public boolean hasMoreElements()
		{
			return firstElement || currValue != currCdi.last();
		}
		
	} 
	// end of ConDiscretIntEnumerator
	
	
	
	public ConDiscretInt(String value, int[] ranges) throws IllegalArgumentException
	{
		// first test validity of ranges
		if (ranges.length %2 != 0 || ranges.length == 0)
			throw new IllegalArgumentException(this + " illformed limits (missing one).");
		// Limits span the first low to the last high. The check below requires the whole array to
		// be non-decreasing, which orders each pair and the pairs among themselves.
		setLimits(ranges[0], ranges[ranges.length-1]);
		for (int i = 0; i < ranges.length - 1; i++)
			if (ranges[i+1] < ranges[i])
				throw new IllegalArgumentException(this + " illformed limits (not ordered).");
		// The caller's array is kept by reference, not copied.
		m_ranges = ranges;
		setValue(value);
		setSize();
	}
	
	
	
	public ConDiscretInt(String value, int[] ranges, int deflt) throws IllegalArgumentException
	{
		this(value, ranges);
		setDefault(deflt);
	}



	public ConDiscretInt(String value, int min, int max, int step) throws IllegalArgumentException
	{
		setLimits(min, max);
		if (step <= 0)
			throw new IllegalArgumentException(step + " : Invalid step");
		// One single-value pair per step: min 0, max 10, step 4 give (10-0)/4+1 = 3 pairs,
		// {0,0,4,4,8,8}, so max is allowed only when it falls on a step.
		m_ranges = new int[2 * ((max - min) / step + 1)];
		for (int i = 0, bound = min; i < m_ranges.length - 1; i+=2, bound += step)
				{
				m_ranges[i]   = bound;
				m_ranges[i+1] = bound;
				}
		setValue(value);
		setSize();
	}



	public ConDiscretInt(String value, String dfl, int min, int max, int step) throws IllegalArgumentException
	{
		this(value, min, max, step);
		// dfl is parsed as a decimal int and must be an allowed value, or setDefault throws.
		setDefault( Integer.parseInt(dfl) );
	}
	
	
	
	/**
	 * Each pair is [min + k*step, min + k*step + offset], and offset < step keeps the pairs apart.
	 * Only pairs that end within max are kept. For example, min 0, max 10, step 5 and offset 2
	 * give {0,2,5,7}.
	 */
	public ConDiscretInt(String value, int min, int max, int step, int offset) throws IllegalArgumentException
	{
		setLimits(min, max);
		if (step <= 0 || offset <= 0 || step <= offset)
			throw new IllegalArgumentException(step + " : Invalid step");
		// The pair count is (max-min-offset)/step+1: with the numbers in the comment above,
		// (10-0-2)/5+1 = 2 pairs.
		m_ranges = new int[2 * ((max - min - offset) / step + 1)];
		for (int i = 0, bound = min; i < m_ranges.length - 1; i+=2, bound += step)
				{
				m_ranges[i]   = bound;
				m_ranges[i+1] = bound + offset;
				}
		setValue(value);
		setSize();
	}



	public ConDiscretInt(String value, String dfl, int min, int max, int step, int offset) throws IllegalArgumentException
	{
		this(value, min, max, step, offset);
		setDefault(Integer.parseInt(dfl));
	}


	
	/**
	 * The array is sorted, so the first and last entries are the smallest and largest allowed
	 * values.
	 */
	public int first()
	{
		return m_ranges[0];
	}
	
	
	
	public int last()
	{
		return m_ranges[m_ranges.length - 1];
	}
	
	
	
	public int size()
	{
		return size;
	}
	
	
	
	/**
	 * Adds each pair's length plus one: {1,3,7,7} gives 3 + 1 = 4.
	 */
	private void setSize()
	{
		size = 0;
		for (int i = 0; i < m_ranges.length; i += 2)
			size += distance(m_ranges[i+1], m_ranges[i]) + 1;
	}
	
	
	
	/** Returns the ints in the range (assumes the object is in a valid state, 
	  * with at least one valid value in the range) as an array.
	  */
	public final int[] getAllValues()
	{
		int[]       result = new int[size()];
		int         count  = 0;
		Enumeration enumeration;
		
		for (enumeration = this.values(); enumeration.hasMoreElements(); count++)
			result[count] = ((Integer)enumeration.nextElement()).intValue();
		
		return result;
	}
	
	
	
	/** Returns the ints in the range (assumes the object is in a valid state,
	  * with at least one valid value in the range) as an array of char.
	  */
	public final char[] getAllValuesAsChar()
	{
		char[]      result = new char[size()];
		int         count  = 0;
		Enumeration enumeration;
		
		for (enumeration = this.values(); enumeration.hasMoreElements(); count++)
			result[count] = (char)((Integer)enumeration.nextElement()).intValue();
		
		return result;
	}
	
	
	
	/**
	 * Bounds of the pair holding the value: for {1,3,7,7}, lowerBound(2) is 1 and upperBound(2) is
	 * 3.
	 */
	public int lowerBound(int value) throws IllegalArgumentException
	{
		int i;
		
	  if ((i = findRange(value)) == -1)
			throw new IllegalArgumentException(value + " does not belong to any set.");
		return m_ranges[i];
	}
	
	
	
	public int upperBound(int value) throws IllegalArgumentException
	{
		int i;
		
	  if ((i = findRange(value)) == -1)
			throw new IllegalArgumentException(value + " does not belong to any set.");
		return m_ranges[i+1];
	}
	
	
	
	/**
	 * Steps by one inside a pair and jumps to the next pair's low at a pair's high end: with
	 * {1,3,7,7}, next(2) is 3 and next(3) is 7. The last pair has no successor past its high, so
	 * next(7) throws NoSuchElementException.
	 */
	public int next(int current) throws IllegalArgumentException, NoSuchElementException
	{
		int i;
		
	  if ((i=findRange(current)) == -1)
			throw new IllegalArgumentException(current + " does not belong to any set.");
		if (i == m_ranges.length - 2)
			{
				if (m_ranges[i] == m_ranges[i+1] || current == m_ranges[i+1])
					throw new NoSuchElementException(current + " is the last element");
				return current + 1;
			}
		else
			return (current == m_ranges[i+1]) ? m_ranges[i+2] : current + 1;
	}
	
	
	
	public void setDefault(int value) throws IllegalArgumentException
	{
		if (isInRange(value))
			super.setDefault(new Integer(value));
		else
			throw new IllegalArgumentException(value + " does not belong to this range.");
	}
	
	
	
	public boolean isValid(int val)
	{
		return super.isValid(val) && isInRange(val);
	}
	
	
	
	public void setValue(int value) throws IllegalArgumentException
	{
		super.setValue(value);
	}

	
	
	public void setValue(String value) throws IllegalArgumentException
	{
		super.init(value);
	}
	
	
	
	private boolean isInRange(int value)
	{
		return findRange(value) != -1;
	}
	
	
	
	/**
	 * Linear scan returning the even index of the first pair that contains value, or -1.
	 */
	private int findRange(int value)
	{
		for (int i = 0; i < m_ranges.length; i += 2)
			if (value >= m_ranges[i] && value <= m_ranges[i+1])
				return i;
		return -1;
	}
	
	
	
	public Enumeration values()
	{
		return new ConDiscretIntEnumerator(this);
	}
	
	
	
	public int rank()
	{
		return rankOf(getValue());
	}
	
	
	
	/**
	 * Rank is the value's 1-based position among the allowed values: for {1,3,7,7}, rankOf(2) is
	 * 2, and rankOf(7) is 1 + 3 for the first pair + 0 = 4; invalid values give -1.
	 */
	public int rankOf(int val)
	{
		int rank = 1;
		
		if (!isValid(val))
			return -1;
		
		for (int i = 0; i < m_ranges.length; i += 2)
			{
				if (val >= m_ranges[i] && val <= m_ranges[i+1])
					return rank + distance(m_ranges[i], val);
				rank += distance(m_ranges[i], m_ranges[i+1]) + 1;
			}
		return -1;
	}
	
	
	
	public int rankOf(Integer value)
	{
		return rankOf(value.intValue());
	}
	
	
	
	public int rankOf(ConInt value)
	{
		if (!isValid(value.getValue()))
			return -1;
		return rankOf(value.getValue());
	}
	
	
	
	/**
	 * Inverse of rankOf: with {1,3,7,7}, valueAt(4) passes the first pair, which covers ranks 1 to
	 * 3, moves distanceFromFirst to 4, then returns 7 + (4 - 4) = 7. A rank above size gives -1.
	 */
	public int valueAt(int rank)
	{
		int  distanceFromFirst = 1;
		
		for (int i = 0; i < m_ranges.length; i += 2)
			{
				if (distanceFromFirst + distance(m_ranges[i], m_ranges[i+1]) >= rank)
					return m_ranges[i] + (rank - distanceFromFirst);
				distanceFromFirst += distance(m_ranges[i], m_ranges[i+1]) + 1;
			}
		
		return -1;
	}
	
	
	
	public int valueAt(Integer rank)
	{
		return valueAt(rank.intValue());
	}
	
	
	
	private static final int distance(int a, int b)
	{
		return Math.abs(a - b);
	}
	
	
	
	/**
	 * The same walk as the enumerator, through first, next and last, collected as Integers.
	 */
	public Vector allValues()
	{
		Vector v = new Vector();
		int currValue;
		int lastValue;
		
		v.addElement(new Integer(currValue = first()));
		while (currValue != (lastValue = last()))
			v.addElement(new Integer(currValue = next(currValue)));
		
		return v;
	}

	/**
	 * Only ConInt's tristate and default merging runs; m_ranges is left unchanged.
	 */
	public void combine(Vector discretInts)
	{
		super.determineTristate(discretInts);
		super.determineDefault(discretInts);
	}

}
