package com.pelberel.tools;

import java.util.EventObject;

/**
 * The event a TimerListener receives; its source is the listener itself.
 */
public class TimerEvent extends EventObject {
	public TimerEvent(Object source) {
		super(source);
	}
}
