/*
 * Describes a repeated poll: its data set, its round limit (0 meaning unbounded) and its refresh
 * rate. submit returns the engine's PollReceipt.
 */
package com.pelberel.nm.core.event;

import com.pelberel.nm.core.DataSet;

/**
 * PollRequest.
 */
public class PollRequest extends Request {
	int nTimes;

	int nCompleted;

	volatile int refreshRate;

	DataSet dataSet;

	public PollRequest(DataSet dataSet, int nTimes, int refresh,
			Subscriber subscriber) {
		super(subscriber);
		this.nTimes = nTimes;
		this.refreshRate = refresh;
		this.dataSet = dataSet;
		this.nCompleted = 0;
	}

	public PollReceipt submit() {
		return (PollReceipt) _submit();
	}
}
