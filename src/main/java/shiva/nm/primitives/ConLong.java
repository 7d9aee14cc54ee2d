/*
 * Holds one long setting with a range, an optional default and the inherited modified, assigned
 * and tristate flags. Constructors fix the limits and default, run init, then force the modified
 * flag on. combine merges a group of peers into this one, and update copies a settled value back
 * to them. Unlike ConInt, setValue and getValue here are not synchronized.
 */
package shiva.nm.primitives;

public class ConLong extends Primitive implements shiva.nm.core.Disposable {
   protected LongLimits limits;
   protected long value;
   protected java.lang.Long deflt;
  
   /**
    * Releases the limits and the boxed default; the primitive value stays.
    */
   public boolean dispose() {
        limits = null;
        deflt = null;
        return true;
   }
    
   public ConLong(String value) {
        this(value, Long.MIN_VALUE, Long.MAX_VALUE);
   }

   public ConLong(String value, boolean isRebootRequired) {
        this(value, Long.MIN_VALUE, Long.MAX_VALUE, isRebootRequired);
   }
   
   public ConLong(String value, long low, long high) {
	this(value, low, high, (Long)null);
   }

   public ConLong(String value, long low, long high, boolean isRebootRequired) {
	this(value, low, high, (Long)null, isRebootRequired);
   }

   public ConLong(String value, long low, long high, long deflt) {
	this(value, low, high, new Long(deflt));
   }

   public ConLong(String value, long low, long high, long deflt, boolean isRebootRequired) {
	this(value, low, high, new Long(deflt), isRebootRequired);
   }

   protected ConLong(String value, long low, long high, Long deflt) { 
	// Limits and default are set before init, since a null value falls back to the default and
	// setValue checks the limits.
	setLimits(low, high);
        setDefault(deflt);
	init(value);
	setModified(true);
   }
   
   protected ConLong(String value, long low, long high, Long deflt, boolean isRebootRequired) { 
	this(value, low, high, deflt);
        setRebootRequired(isRebootRequired);
   }
   
   public boolean isValid(long val) {
 	return limits.isValid(val);
   }

   /**
    * A parsable string such as "-7" becomes the value, while an unparsable one keeps the old
    * value; both end unmodified through the finally block. A null input takes the default if
    * present but stays unassigned and modified.
    */
   public void init(String val) {
	if (val != null) {    
	    try {
	        long value = java.lang.Long.parseLong(val);
		setValue(value);
	    } catch (NumberFormatException e) { // an unparsable value leaves the current value
	    } finally {
		setModified(false);
	    }
        } else {
	    if (deflt != null)
		setValue(deflt.longValue());
	    setAssigned(false);
	    setModified(true);
	}
   }

   /**
    * Modified is judged before the store: it is set if the setting is already modified, unassigned
    * or the value differs. An out-of-range value, such as 20 with limits 0 to 10, is stored but
    * leaves the setting unassigned. Tristate is always cleared.
    */
   public void setValue(long val) {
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
	   
    public long getValue() {
	return value;
    }

    protected void setLimits(long lowVal, long highVal) {
	limits= new LongLimits(lowVal, highVal);
    }
	
    /**
     * The copy gets limits of its own, so that narrowing them when combining leaves this
     * object's limits as they are.
     */
    public Object clone() {
	ConLong copy = (ConLong)super.clone();
	if (limits != null) copy.limits = (LongLimits)limits.clone();
	return copy;
    }

    public LongLimits getLimits() {
	return limits;
    }

    public String toString() {
    	if (isTristate()) {
	    return "tristate";
	} else { 
	    return java.lang.Long.toString(value);
	}
    }

    protected void setDefault(java.lang.Long val) {
    	deflt = val;
    }
   
    public java.lang.Long getDefault() {
	return deflt;
    }

    /**
     * Nulls the default unless it is non-null and equal to every peer's default; an empty vector
     * leaves it unchanged.
     */
    void determineDefault(java.util.Vector multiConLongs) {
    for (int i = 0; i < multiConLongs.size(); i++) {
    ConLong conLong = (ConLong)multiConLongs.elementAt(i);
    java.lang.Long ourDefault = this.getDefault();
    java.lang.Long theirDefault = conLong.getDefault();
	if ((ourDefault != null && !(ourDefault.equals(theirDefault))) || ourDefault == null) { 
            setDefault(null);
	    return;
	    }
    }
    }
        
    /**
     * Becomes tristate at the first peer that is tristate or holds a different value, and is
     * cleared otherwise.
     */
    void determineTristate(java.util.Vector multiConLongs) {
    for (int i = 0; i < multiConLongs.size(); i++) {
    ConLong conLong = (ConLong)multiConLongs.elementAt(i);
	if (conLong.isTristate() || conLong.getValue() != this.getValue()) {
	    setTristate(true);
	    return;
	    }
    }
    setTristate(false);
    }
    
    public void combine(java.util.Vector multiConLongs) {
        determineTristate(multiConLongs);
        determineDefault(multiConLongs);
    }
        
    /**
     * Pushes the value only when this setting is neither tristate nor unassigned.
     */
    public void update(java.util.Vector multiConLongs) {
	if (!isTristate() && isAssigned()) {
           for (int i = 0; i < multiConLongs.size(); i++) {
	   ConLong conLong = (ConLong)multiConLongs.elementAt(i);
	   conLong.setValue(this.getValue());
	}
	}
    }
   
    public boolean subset(java.util.Vector multiConLongs) {
   	// Element 0 is skipped; returns false at the first element whose limits LongLimits.subset
   	// rejects.
   	for (int i = 1; i < multiConLongs.size(); i++) {
   	    ConLong conLong = (ConLong)multiConLongs.elementAt(i);
    	    if (!limits.subset(conLong.getLimits())) {
    	    	return false;
    	    }
    	}
    	return true;
    }
}
