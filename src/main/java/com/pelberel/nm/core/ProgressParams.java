package com.pelberel.nm.core;

/**
 * One progress report: how much of a job is done out of its total (-1 when the total is unknown).
 * A report made with the no-argument constructor, or reset with init(), counts as not updated.
 */
public class ProgressParams {
	private int done;
	private int total;
	private boolean updated;

	public ProgressParams() {
		init();
	}

	public ProgressParams(int done, int total) {
		this.done = done;
		this.total = total;
		this.updated = true;
	}

	public boolean isUpdated() {
		return updated;
	}

	/**
	 * The share done in percent, 0 while the total is unknown.
	 */
	public int getPercent() {
		return (total > 0) ? (int) (done * 100L / total) : 0;
	}

	public void init() {
		updated = false;
	}
}
