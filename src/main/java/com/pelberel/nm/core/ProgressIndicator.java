package com.pelberel.nm.core;

import shiva.nm.core.ClientObject;

/**
 * The one-argument form gets combined progress; the two-argument form gets a report from one
 * object.
 */
public interface ProgressIndicator {
	public void updateProgress(ProgressParams p);
	//Called by objects underlying bundle dataset 
	public void updateProgress(ClientObject c, ProgressParams p);
}
