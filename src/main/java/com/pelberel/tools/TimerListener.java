package com.pelberel.tools;

import java.util.EventListener;

/**
 * Called by the TimerManager each time the interval it was added with has passed.
 */
public interface TimerListener extends EventListener {
	public void processTimerEvent(TimerEvent te);
}
