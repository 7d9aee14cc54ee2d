/*
 * Receipt that exposes a poll's refresh rate, read anew by DeviceReader before each wait.
 */
package com.pelberel.nm.core.event;

/**
 * PollReceipt.
 */
public class PollReceipt extends Receipt {
	PollReceipt(PollRequest handle) {
		super(handle);
	}

	public void setRefreshRate(int rate) {
		if (rate != ((PollRequest) handle).refreshRate) {
			((PollRequest) handle).refreshRate = rate;
		}
	}

	public int getRefreshRate() {
		return ((PollRequest) handle).refreshRate;
	}
}
