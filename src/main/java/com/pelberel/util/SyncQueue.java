package com.pelberel.util;

import java.util.Vector;

/**
 * A first-in first-out queue shared between threads; get() waits until an item is there.
 */
public class SyncQueue {

	private Vector items = new Vector();

	public synchronized void put(Object item) {
		items.addElement(item);
		notifyAll();
	}

	public synchronized Object get() throws InterruptedException {
		while (items.isEmpty())
			wait();
		Object item = items.firstElement();
		items.removeElementAt(0);
		return item;
	}
}
