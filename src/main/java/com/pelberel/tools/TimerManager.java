package com.pelberel.tools;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls each added listener every ms milliseconds until it is removed. A listener may remove
 * itself from inside processTimerEvent.
 */
public class TimerManager {

	private static Timer timer = new Timer("TimerManager", true);
	private static Hashtable tasks = new Hashtable();

	private TimerManager() {
	}

	public static synchronized void addTimerListener(final TimerListener listener, long ms) {
		removeTimerListener(listener);
		TimerTask task = new TimerTask() {
			public void run() {
				listener.processTimerEvent(new TimerEvent(listener));
			}
		};
		tasks.put(listener, task);
		timer.schedule(task, ms, ms);
	}

	public static synchronized void removeTimerListener(TimerListener listener) {
		TimerTask task = (TimerTask) tasks.remove(listener);
		if (task != null) task.cancel();
	}
}
