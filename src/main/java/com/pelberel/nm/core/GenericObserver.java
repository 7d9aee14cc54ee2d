package com.pelberel.nm.core;

/**
*  Method to implement if the client object has to observe an object.
*  Whenever observer is notified by an observable, the update() is called.
*
**/
public interface GenericObserver {

	/**
	 * DataSet passes its client copy as o and its user data as arg.
	 */
	void update(GenericObservable o, Object arg);
}
