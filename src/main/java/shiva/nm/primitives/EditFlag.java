package shiva.nm.primitives;

/**
 * Represents field modification status for Properties Holders
 */

public class EditFlag extends Bool {

    public EditFlag(String number) {
	super(number);
    }

    /**
     * The flag itself never counts as a modified field
     */
    public boolean isModified() {
	// Always false, whatever value was set through Bool.
	return false;
    }

}
