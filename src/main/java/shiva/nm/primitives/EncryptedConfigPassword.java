/*
 * Holds a config password built with bounds 0 and 256 and an empty default, while user entries are
 * capped separately by maxLength.
 */
package shiva.nm.primitives;

/**
 * Encrypted arbitrary string for a Config Password
 * 
 */

public class EncryptedConfigPassword extends ConString {

    public EncryptedConfigPassword(String pass) {
	super(pass, 0, 256, "");
    }

    public int maxLength = 16;

    public void setMaxLength(int length) { maxLength = length; }

    public int getMaxLength() { return maxLength; }

    /**
     * A length equal to maxLength passes, so with the default 16 a 17-character entry fails.
     */
    public boolean isUserEntryValid(String Instr)  {
	if (Instr.length() > maxLength) return false;
	else return true;
    }

}
