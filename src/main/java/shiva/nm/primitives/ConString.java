/*
 * Holds one string setting whose length, not content, is checked against integer limits, with an
 * optional default string and the inherited modified, assigned and tristate flags. The main
 * constructor sets the limits and default, runs init, then marks the setting modified unless the
 * default is the empty string. combine compares peers by value and default, and update copies a
 * settled value to them.
 */
package shiva.nm.primitives;

public class ConString extends Primitive implements shiva.nm.core.Disposable { 
   protected IntLimits limits;
   protected String value;
   protected String deflt;

   /**
    * Unlike the numeric settings, dispose clears the value and keeps the limits.
    */
   public boolean dispose() {
        this.value = null;
        this.deflt = null;
        return true;
   }
   
   public ConString(String value, int min, int max) {
        this(value, min, max, (String)null);
   }

   public ConString(String value, int min, int max, String deflt) {
	setLimits(min, max);
        setDefault(deflt);
	init(value);
	// Only an empty default string leaves a new setting unmodified; a default of "abc", or none at
	// all, leaves it modified.
	if (deflt != null && deflt.equals("")) {
		setModified(false);
	} else {
		setModified(true);
	}
   }

   public ConString(String value, int min, int max, String deflt, boolean isRebootRequired) {
	this(value, min, max, deflt);
	setRebootRequired(isRebootRequired);
   }

   public ConString(String value, int min, int max, boolean isRebootRequired) {
        this(value, min, max, (String)null, isRebootRequired);
   }
   
   public boolean isValid(String val) {
 	// Only the length is checked: with limits 1 to 8, "abc" (length 3) is valid and "" (length 0)
 	// is not.
 	return limits.isValid(val.length());
   }

   /**
    * No parsing takes place. A null input takes the default if one is set, but stays unassigned
    * and modified.
    */
   public void init(String val) {
   	if (val != null) {
   		setValue(val);
		setModified(false);
   	} else {
            if (deflt != null)
		setValue(deflt);
	    setAssigned(false);
	    setModified(true);
   	}
   }

   public void setValue(String val) { 
	// Modified is set if the setting is already modified, unassigned, or the text differs by
	// equals; a first set against a null stored value counts as different. Text that is too short
	// or too long is stored but left unassigned.
	boolean modified = isModified() || !isAssigned() || ((val.equals(value))?false:true);
	if (!isValid(val)) {
		this.value = val;
		setAssigned(false);
	} else {
		this.value = val;
		setAssigned(true);
	}
	setModified(modified);
	setTristate(false);
   }
	   
    public String getValue() {
	return value;
    }

    protected void setLimits(int minLen, int maxLen) {
	limits= new IntLimits(minLen, maxLen);
    }
	
    /**
     * The copy gets limits of its own, so that narrowing them when combining leaves this
     * object's limits as they are.
     */
    public Object clone() {
	ConString copy = (ConString)super.clone();
	if (limits != null) copy.limits = (IntLimits)limits.clone();
	return copy;
    }

    public IntLimits getLimits() {
	return limits;
    }

    public String toString() {
    	if (isTristate()) return "tristate";
    	return value;
    }

    protected void setDefault(String val) {
    	deflt = val;
    }
   
    public String getDefault() {
	return deflt;
    }

    /**
     * Keeps the default only if it is non-null and equal to every peer's default.
     */
    void determineDefault(java.util.Vector multiConStrings) {
	for (int i = 0; i < multiConStrings.size(); i++) {
	    ConString conString = (ConString)multiConStrings.elementAt(i);
	    String ourDefault = this.getDefault();
	    String theirDefault = conString.getDefault();
	    if ((ourDefault != null && !(ourDefault.equals(theirDefault))) || ourDefault == null) { 
        	setDefault(null);
		return;
	    }
	}
    }
        
    void determineTristate(java.util.Vector multiConStrings) {
	for (int i = 0; i < multiConStrings.size(); i++) {
	    ConString conString = (ConString)multiConStrings.elementAt(i);
	    // A null (unset) value is compared like any other.
	    if (conString.isTristate() || !java.util.Objects.equals(conString.getValue(), this.getValue())) {
		setTristate(true);
		return;
	    }
    	}
    	setTristate(false);
    }
   
    public void combine(java.util.Vector multiConStrings) {
        determineTristate(multiConStrings);
        determineDefault(multiConStrings);
    }
    
    /**
     * Copies the value to the peers only when this setting is not tristate and is assigned.
     */
    public void update(java.util.Vector multiConStrings) {
    	if (!isTristate() && isAssigned()) {
            for (int i = 0; i < multiConStrings.size(); i++) {
	    	ConString conString = (ConString)multiConStrings.elementAt(i);
	    	conString.setValue(this.getValue());
    	    }
    	}
    }
    
    public boolean subset(java.util.Vector multiConStrings) {
    	// Skips element 0 and compares the length limits of the remaining elements.
    	for (int i = 1; i < multiConStrings.size(); i++) {
    	    ConString conString = (ConString)multiConStrings.elementAt(i);
    	    if (!limits.subset(conString.getLimits())) {
    	    	return false;
    	    }
    	}
    	return true;
    }
}
