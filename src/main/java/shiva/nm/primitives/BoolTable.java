package shiva.nm.primitives;

/**
 * Key "1" means false and key "2" means true; they are not 0 and 1.
 */
public class BoolTable extends ConStringTable {
/**
 * This is the default constructor
 */
public BoolTable() {
	super();
	add("1", "false");
	add("2", "true");
}

/**
 * Marked modified so that the selection counts as a change.
 */
public BoolTable(String key) {
	this();
	select(key);
	setModified(true);
}

}
