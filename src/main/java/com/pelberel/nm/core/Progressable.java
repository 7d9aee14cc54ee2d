package com.pelberel.nm.core;

public interface Progressable {
	/**
	 * DataSet tracks an object's progress only when this returns true.
	 */
	public boolean addProgressIndicator(ProgressIndicator p);
	public void deleteProgressIndicator(ProgressIndicator p);

	//Only makes sense to progress indicators. Useless information to common
	//observers
	public void notifyProgressIndicators(ProgressParams p);
}
