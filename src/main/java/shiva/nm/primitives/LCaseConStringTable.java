package shiva.nm.primitives;

/**
 * Superset of ConStringTable for use when the default behavior
 * may need to be overridden and Strings must be input in lowercase.
 * 
 */

public class LCaseConStringTable extends ConStringTable {

    public LCaseConStringTable() {}

    /**
     * Null passes through unchanged; lowercasing uses the default locale.
     */
    private String lcase(String key) {
	return key == null ? key : key.toLowerCase();
    }

    /**
     * Only the key is lowercased; mapKey keeps its case. Every key-taking override must lowercase
     * the same way or its lookups miss stored keys.
     */
    public boolean add(String key, String mapKey) {
	return super.add(lcase(key), mapKey);
    }

    public boolean remove(String key) {
	return super.remove(lcase(key));
    }

    public boolean isValid(String k) {
	return super.isValid(lcase(k));
    }

    public String map(String key) {
	return super.map(lcase(key));
    }

    public int indexOf(String key) {
	return super.indexOf(lcase(key));
    }

    public StringMap lookup(String k) {
	return super.lookup(lcase(k));
    }

    public StringMap find(String k) {
	return super.find(lcase(k));
    }

    public void init(String k) {
	super.init(lcase(k));
    }

    public int select(String k) {
	return super.select(lcase(k));
    }

    protected void setDefault(String key) { 
	super.setDefault(lcase(key));
    }

}
