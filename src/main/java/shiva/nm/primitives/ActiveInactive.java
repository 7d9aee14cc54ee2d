/*
 * Two-entry table, active and inactive, labelled from the core string table; the key constructor
 * also selects an entry and marks it modified.
 */
package shiva.nm.primitives;

import shiva.nm.utilities.Helpers;

public class ActiveInactive extends ConStringTable {
	public ActiveInactive() {
		super();
		add("active",   Helpers.coreStringTable().get("IDS_ACTIVE"));
		add("inactive",   Helpers.coreStringTable().get("IDS_INACTIVE"));
	}
	/**
	 * @param key the key to select
	 */
	public ActiveInactive(String key) {
		this();
		select(key);
		setModified(true);
	}
}
