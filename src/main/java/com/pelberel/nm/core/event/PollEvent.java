/*
 * Carries the polled DataSet to a PollSubscriber after each completed round.
 */
package com.pelberel.nm.core.event;

import com.pelberel.nm.core.DataSet;

/**
 * PollEvent.
 */
public class PollEvent {
	public DataSet data;

	PollEvent(DataSet data) {
		this.data = data;
	}
}
