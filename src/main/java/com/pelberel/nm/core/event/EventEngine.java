/*
 * Runs polling requests asynchronously on a shared thread pool. accept queues a request and
 * returns a receipt at once. One RequestListener task takes requests off the queue and passes each
 * to the handler registered for its class. For a PollRequest that handler gets a DataSource and
 * starts a DeviceReader, which runs one MoReader per managed object, waits for all of them,
 * notifies the subscriber, then sleeps on a Timer alarm. Errors reach the subscriber as
 * ErrorEvents, not exceptions.
 */
package com.pelberel.nm.core.event;

import com.pelberel.nm.core.data.DataSource;
import com.pelberel.nm.core.data.DataSourceFactory;
import com.pelberel.nm.core.data.InsufficientInfoException;
import com.pelberel.nm.core.scheduler.Timer;
import com.pelberel.nm.core.threadpool.Task;
import com.pelberel.nm.core.threadpool.ThreadPool;
import com.pelberel.util.SyncQueue;

import java.util.Enumeration;
import java.util.Hashtable;

import shiva.nm.core.Statsable;

/**
 * The class that handles the requests.
 */
class EventEngine {
	/**
	 * Filled by accept on the caller's thread and drained by RequestListener on a pool thread.
	 */
	private SyncQueue requestQueue;

	private ThreadPool tPool;

	private Hashtable handlers;

	private static volatile EventEngine engine = null;

	private EventEngine() {
		requestQueue = new SyncQueue();
		tPool = ThreadPool.getInstance();
		tPool.performTask(new RequestListener(this));
		handlers = new Hashtable(1);
		// Handlers are looked up by exact runtime class, so only objects whose class is exactly
		// PollRequest find this dispatcher.
		handlers.put(PollRequest.class, new PollDispatcher(this));
	}

	static EventEngine getInstance() {
		if (engine == null) {
			synchronized (EventEngine.class) {
				if (engine == null) {
					engine = new EventEngine();
				}
			}
		}
		return engine;
	}

	/**
	 * The request is queued even when no handler exists. The caller then gets a receipt carrying
	 * INTERNAL, and the listener also sends INTERNAL to the subscriber.
	 */
	Receipt accept(Request r) {
		Receipt retVal = null;
		requestQueue.put(r);
		RequestQueueHandler h = (RequestQueueHandler) handlers.get(r.getClass());
		if (h == null) {
			retVal = new Receipt(r);
			retVal.error = Error.INTERNAL;
		} else {
			retVal = h.createReceipt(r);
		}
		return retVal;
	}

	interface RequestQueueHandler {
		void handle(Request r) throws InsufficientInfoException;

		Receipt createReceipt(Request r);
	}

	class PollDispatcher implements RequestQueueHandler {
		private EventEngine eventEngine;

		PollDispatcher(EventEngine eventEngine) {
			this.eventEngine = eventEngine;
		}

		public void handle(Request r) throws InsufficientInfoException {
			PollRequest pr = (PollRequest) r;
			// The factory caches one source per host, so polls of the same host share it. A
			// missing AddressInfo throws here, and the listener reports it as LACK_INFO.
			DataSource s = DataSourceFactory.getInstance().create(pr.dataSet);
			eventEngine.tPool.performTask(new DeviceReader(pr, s, eventEngine));
		}

		public Receipt createReceipt(Request r) {
			return new PollReceipt((PollRequest) r);
		}
	}

	class RequestListener implements Task {
		private EventEngine eventEngine;

		RequestListener(EventEngine eventEngine) {
			this.eventEngine = eventEngine;
		}

		private String name = this.toString();

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}

		public void taskCompleted(Object source) {
		}

		/**
		 * Main processing method for the RequestListener object: takes
		 * requests from the queue and hands them to their handlers.
		 */
		public boolean execute() {
			boolean retVal = true;
			// handle only starts a task and returns, so one slow device never holds up later
			// requests.
			while (true) {
				Request r = null;
				try {
					r = (Request) eventEngine.requestQueue.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// treat the interruption as a thread stop condition.
					retVal = false;
					break;
				}

				RequestQueueHandler h = (RequestQueueHandler) eventEngine.handlers.get(r.getClass());
				if (h == null) {
					r.subscriber.notify(new ErrorEvent(Error.INTERNAL,
							"unhandled request"));
				} else {
					try {
						h.handle(r);
					} catch (InsufficientInfoException e) {
						r.subscriber.notify(new ErrorEvent(Error.LACK_INFO, e
								.toString()));
					}
				}
			}
			return retVal;
		}
	}

	class DeviceReader implements Task, Timer.EventListener {
		private EventEngine eventEngine;

		private int nManagedObjectsToGo;

		private boolean alarmIsSet;

		private DataSource source;

		private PollRequest req;

		private String name;

		DeviceReader(PollRequest r, DataSource s, EventEngine eventEngine) {
			source = s;
			req = r;
			this.eventEngine = eventEngine;
			alarmIsSet = false;
			name = this.toString();
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void taskCompleted(Object source) {
		}

		public boolean execute() {
			boolean retVal = true;
			// With nTimes 0 polling repeats until cancelled. With nTimes 3 rounds run at
			// nCompleted 0, 1 and 2, then the check fails. Cancellation is seen only between
			// rounds.
			while (!req.hasBeenCancelled
					&& (req.nTimes == 0 || req.nCompleted < req.nTimes)) {
				// for each refesh, first quickly spawn out moReaders
				Enumeration enumeration = req.dataSet.getDataSet().elements();
				// The count is set before any MoReader starts, so an early moCompleted is never
				// lost. An empty data set gives 0 and skips the wait.
				nManagedObjectsToGo = req.dataSet.getDataSet().size();
				while (enumeration.hasMoreElements()) {
					Statsable mo = (Statsable) enumeration.nextElement();
					eventEngine.tPool.performTask(new MoReader(mo, this));
				}

				synchronized (this) {
					try {
						while (nManagedObjectsToGo > 0) {
							wait();
						}
					} catch (InterruptedException e) {
						retVal = false;
						// This break leaves the whole polling loop, so execute returns false.
						break;
					}
				}

				// update receipt
				req.nCompleted++;

				// notify with event
				((PollSubscriber) req.subscriber).notify(new PollEvent(
						req.dataSet));

				// set alarm and wait for later
				if (!req.hasBeenCancelled
						&& (req.nTimes == 0 || req.nCompleted < req.nTimes)) {
					// refreshRate is read anew each round, so PollReceipt.setRefreshRate takes
					// effect at the next wait. The flag is set before the alarm can fire.
					alarmIsSet = true;
					Timer.getInstance().setAlarm(this, req.refreshRate, null);
					synchronized (this) {
						try {
							while (alarmIsSet) {
								wait();
							}
						} catch (InterruptedException e) {
							retVal = false;
							break;
						}
					}
				}
			}
			return retVal;
		}

		// notification from Alarm when sleep time is over.
		public void notify(Timer.AlarmEvent evt) {
			synchronized (this) {
				alarmIsSet = false;
				notifyAll();
			}
		}

		void moCompleted() {
			synchronized (this) {
				// Once the count is used up, extra calls do not wake the reader.
				if (--nManagedObjectsToGo >= 0) {
					notifyAll();
				}
			}
		}
	}

	class MoReader implements Task {
		private Statsable mo;

		private DeviceReader dr;

		MoReader(Statsable mo, DeviceReader dr) {
			this.mo = mo;
			this.dr = dr;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void taskCompleted(Object source) {
		}

		private String name = this.toString();

		public boolean execute() {
			try {
				try {
					if (!mo.refresh(dr.source)) {
						dr.req.subscriber.notify(new ErrorEvent(Error.TABLE_ERROR, dr.source.getName()));
					}
				} catch (Exception e) {
					e.printStackTrace();
					dr.req.subscriber.notify(new ErrorEvent(Error.TABLE_ERROR, dr.source.getName()));
				}
			} catch (Throwable e) {
			}
			
			dr.moCompleted();
			
			return true;
		}
	}

}
