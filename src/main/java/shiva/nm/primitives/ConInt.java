/*
 * Holds one integer setting with a valid range, an optional default and the modified, assigned and
 * tristate flags inherited from Primitive. Each constructor sets the limits and default before
 * running init, because a null input falls back to the default. It then switches the modified flag
 * on. setValue stores any number but marks it assigned only inside the limits. combine folds a
 * group of peers into this one, and update pushes a settled value back out to them.
 */
package shiva.nm.primitives;

public class ConInt extends Primitive implements shiva.nm.core.Disposable {
   protected IntLimits limits;
   protected int value;
   protected java.lang.Integer deflt;
   
   /**
    * Drops the limits and the default object; the primitive value is kept.
    */
   public boolean dispose() {
        limits = null;
        deflt = null;
        return true;
   }
   
   public ConInt(String value) {
        this(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
   }

   public ConInt(String value, boolean isRebootRequired) {
        this(value, Integer.MIN_VALUE, Integer.MAX_VALUE, isRebootRequired);
   }
   
   public ConInt(int value) {
        setLimits(Integer.MIN_VALUE, Integer.MAX_VALUE);
        setDefault(null);
	init(new Integer(value));
	// init clears the modified flag for a non-null input, so it is set again here to mark a newly
	// built setting as modified.
	setModified(true);
   }

   public ConInt(int value, boolean isRebootRequired) {
        this(value);
        setRebootRequired(isRebootRequired);
   }


   public ConInt() {
        this((String)null);
   }

   public ConInt(boolean isRebootRequired) {
        this((String)null, isRebootRequired);
   }
   
   public ConInt(String value, int low, int high) {
	this(value, low, high, (Integer)null);
   }

   public ConInt(String value, int low, int high, boolean isRebootRequired) {
	this(value, low, high, (Integer)null, isRebootRequired);
   }

   public ConInt(String value, int low, int high, int deflt) {
	this(value, low, high, new Integer(deflt));
   }

   public ConInt(String value, int low, int high, int deflt, boolean isRebootRequired) {
	this(value, low, high, new Integer(deflt), isRebootRequired);
   }

   protected ConInt(String value, int low, int high, Integer deflt) {
	// Limits and default must be in place before init, since a null value takes the default and
	// setValue checks against the limits.
	setLimits(low, high);
        setDefault(deflt);
	init(value);
	setModified(true);
   }
   
   protected ConInt(String value, int low, int high, Integer deflt, boolean isRebootRequired) { 
	this(value, low, high, deflt);
        setRebootRequired(isRebootRequired);
   }
   
   public boolean isValid(int val) {
 	return limits.isValid(val);
   }

   /**
    * Parses a decimal string, so "42" becomes 42. An unparsable string keeps the current value,
    * and in both cases the finally block leaves the setting unmodified. A null input applies the
    * default if there is one but still marks the setting unassigned and modified, so a default
    * never counts as an explicit choice.
    */
   public void init(String val) {
	if (val != null) {    
	    try {
	        int value = java.lang.Integer.parseInt(val);
		setValue(value);
	    } catch (NumberFormatException e) { // an unparsable value leaves the current value
	    } finally {
		setModified(false);
	    }
        } else {
	    if (deflt != null)
		setValue(deflt.intValue());
	    setAssigned(false);
	    setModified(true);
	}
   }

   public void init(java.lang.Integer val) {
        if (val != null) {
            setValue(val.intValue());
	    setModified(false);
	} else {
	    if (deflt != null)
		setValue(deflt.intValue());
	    setAssigned(false);
	    setModified(true);
	}
   }

   /**
    * The modified flag is worked out from the state before the change: it is set if the setting is
    * already modified, not yet assigned, or the value differs. An assigned 5 set to 5 stays
    * unmodified. A value outside the limits is still stored but left unassigned, and every call
    * clears tristate.
    */
   public synchronized void setValue(int val) {
        boolean modified = isModified() || !isAssigned() || ((val != value)?true:false);
	if (!isValid(val)) {
		value = val;
		setAssigned(false);
	} else {
		value = val;
		setAssigned(true);
	}
	setModified(modified);
	setTristate(false);
    }

    public void setValue(java.lang.Integer val) {
		setValue(val.intValue());
    }
	   
    public synchronized int getValue() {
	return value;
    }

    protected void setLimits(int lowVal, int highVal) {
	limits= new IntLimits(lowVal, highVal);
    }
	
    /**
     * The copy gets limits of its own, so that narrowing them when combining leaves this
     * object's limits as they are.
     */
    public Object clone() {
	ConInt copy = (ConInt)super.clone();
	if (limits != null) copy.limits = (IntLimits)limits.clone();
	return copy;
    }

    public IntLimits getLimits() { 
	return limits;
    }

    public final int min() {
        return getLimits().low;
    }

    public final int max() {
        return getLimits().high;
    }

    public String toString() {
    	if (isTristate()) {
	    return "tristate";
	} else { 
		return java.lang.Integer.toString(value);
	}
    }

    protected void setDefault(java.lang.Integer val) {
    	deflt = val;
    }
   
    public java.lang.Integer getDefault() {
	return deflt;
    }

    /**
     * Keeps this default only when it is non-null and equal to every peer's default, so defaults
     * 5, 5 and 7 end as null. An empty vector leaves the default as it is.
     */
    void determineDefault(java.util.Vector multiConInts) {
    for (int i = 0; i < multiConInts.size(); i++) {
    ConInt conInt = (ConInt)multiConInts.elementAt(i);
    java.lang.Integer ourDefault = this.getDefault();
    java.lang.Integer theirDefault = conInt.getDefault();
	if ((ourDefault != null && !(ourDefault.equals(theirDefault))) 
	   || ourDefault == null) {
            setDefault(null);
	    return;
	    }
    }
    }
        
    /**
     * Becomes tristate at the first peer that is already tristate or holds another value; an empty
     * vector clears tristate.
     */
    void determineTristate(java.util.Vector multiConInts) {
    for (int i = 0; i < multiConInts.size(); i++) {
    ConInt conInt = (ConInt)multiConInts.elementAt(i);
	if (conInt.isTristate() || conInt.getValue() != this.getValue()) {
	    setTristate(true);
	    return;
	    }
    }
    setTristate(false);
    }
    
    public void combine(java.util.Vector multiConInts) {
        determineTristate(multiConInts);
        determineDefault(multiConInts);
    }
    
    public void combine(ConInt source) {
        // A single peer is wrapped in a vector so the same rules apply as for a group.
        java.util.Vector tmp = new java.util.Vector();
        tmp.addElement(source);
        determineTristate(tmp);
        determineDefault(tmp);
    }   
    
    /**
     * Copies this value into each peer only when it is settled and assigned; each peer's setValue
     * works out its own modified flag.
     */
    public void update(java.util.Vector multiConInts) {
	if (!isTristate() && isAssigned()) {
           for (int i = 0; i < multiConInts.size(); i++) {
	   ConInt conInt = (ConInt)multiConInts.elementAt(i);
	   conInt.setValue(this.getValue());
    	   }
    	}
    }
   
    public boolean subset(java.util.Vector multiConInts) {
   	// Starts at index 1, so element 0 is not compared. Returns false at the first element whose
   	// limits IntLimits.subset rejects, and true for a vector of one or no elements.
   	for (int i = 1; i < multiConInts.size(); i++) {
   	    ConInt conInt = (ConInt)multiConInts.elementAt(i);
    	    if (!limits.subset(conInt.getLimits())) {
	    	return false;
	    }
    	}
    	return true;
    }
}
