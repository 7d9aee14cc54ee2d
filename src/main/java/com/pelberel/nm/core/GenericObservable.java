/*
 * Observer registry and change-flag contract that DataSet implements; Collector adds and removes
 * observers through it.
 */
package com.pelberel.nm.core;

public interface GenericObservable {

	void addObserver(GenericObserver o);
	void deleteObserver(GenericObserver o);
	void notifyObservers();
	void notifyObservers(Object arg);
	void deleteObservers();
	/**
	 * In DataSet, notifyObservers sends nothing unless setChanged came first, and it then clears
	 * the flag.
	 */
	void setChanged();
	void clearChanged();
	boolean hasChanged();
	int countObservers();
}
