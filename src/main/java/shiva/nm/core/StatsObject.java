package shiva.nm.core;

import com.pelberel.nm.core.DataSetEntry;
import com.pelberel.nm.core.GenericObservable;
import com.pelberel.nm.core.GenericObserver;
import com.pelberel.nm.core.ProgressIndicator;
import com.pelberel.nm.core.ProgressParams;
import com.pelberel.nm.core.Progressable;
import com.pelberel.nm.core.data.DataSource;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.device.event.DeviceEventMulticaster;
import shiva.nm.device.event.StatsDeviceEvent;
import shiva.nm.device.event.StatsDeviceEventListener;

/**
 *	The StatsObject implements a number of interfaces, and contains a
 *  Statsable instance, called the <i>container</i>.  The container is what
 *  actually gets read from the device.  The StatsObject also asynchronously
 *  reads the device on behalf of the client, and notifies the client of
 *  the results. 
 *
 */
public abstract class StatsObject extends ClientObject
	implements Statsable, Cloneable, Copyable,
	           StatsCallback, GenericObservable,
			   Progressable, ProgressIndicator, Interruptable {

  /**
   *  This is the real object of interest.  It will be read from the device
   *  and this gives it the data to populate itself.
   */
  protected Statsable container;

  protected boolean isAvailable = false;
  protected boolean status;
  protected long time;
  protected long startTime;

  private boolean changed = false;
  private Vector obs;
  private GenericObserver arr[] = new GenericObserver[2];
  private Vector progressIndicators = new Vector(2);
  private ProgressParams p = new ProgressParams();
  
  private Hashtable observerList;
  protected CollectingThread collectingThread;
  protected boolean collecting;
  protected boolean interrupted;
  protected long refreshInterval;
  protected StatsDeviceEventListener statsDeviceEventListener;

  /**
   *  Constructor.  Requires instance of Statsable to contain.
   *
   */
  public StatsObject(Statsable container) {
	// The caller owns the container; every read, copy and refresh is passed to it.
	this.container = container;
	// obs holds the GenericObservers notified after a read. observerList holds one ObserverInfo
	// per registered id, used for been-read flags and refresh scheduling.
	obs = new Vector();
	observerList = new Hashtable(5);
	collecting = false;
	interrupted = false;
  }

  /**
   *  Returns contained instance of Statsable.
   *
   */
  public Statsable getContainer() {
	return container;
  }

  /**
   *
   * Simple toString() method returns statistics common to all Statsable
   * objects.
   */
  public String toString() {
	return (super.toString() +
		"\n isAvailable=" + isAvailable() +	"\n" +
		"\n status=" + getStatus() + "\n" + 
		"\n date=" + getDate());
  }

  /**
   * Adds an event listener.
   *
   * @see #removeDeviceEventListener
   */
  public void addDeviceEventListener(StatsDeviceEventListener l) {
	statsDeviceEventListener = DeviceEventMulticaster.add(
		statsDeviceEventListener, l);
  }

  /**
   * Removes an event listener.
   *
   * @see #addDeviceEventListener
   */
  public void removeDeviceEventListener(StatsDeviceEventListener l) {
	statsDeviceEventListener = DeviceEventMulticaster.remove(
		statsDeviceEventListener, l);
  }

  /**
   * Starts a thread that reads the device, but returns immediately. The
   * callback is called when the device has been read.
   */
  public void asyncReadDevice(StatsCallback callback, Object customRef) {
	new ReadThread(this, callback, customRef);
  }

  /**
   * Returns true if last device read was successful.  Clients should
   * always check this after reading the device.
   */
  public boolean isAvailable() {
	return isAvailable;
  }

  /**
   * Sets isAvailable to false.
   */
  public void clearIsAvailable() {
	isAvailable = false;
  }

  /**
   * The status indicates if the data was retrieved correctly from the device.
   *
   * If <i>status</i> is true, then statistics are accurate and valid.
   * If <i>status</i> is false, statistics are old and probably invalid.
   * In any case, clients should always check to see if the data is available
   * by calling isAvailable() first.
   */
  public boolean getStatus() {
	return status;
  }

  /**
   * Sets the status into the StatsObject.  Used internally.
   */
  public void setStatus(boolean val) {
	status = val;
  }

  /**
   * Returns the time this StatsObject was last successfully read from the
   * device, as milliseconds since the epoch (1970).<BR><BR>
   *
   * Clients can create a Date object by using the constructor that takes
   * the time as an argument, or use getDate().
   *
   * @see #getDate
   */
  public long getTime() {
	return time;
  }

  /**
   * Returns the time this StatsObject was last successfully read from the
   * device, as a Date object.
   *
   * @see #getTime
   */
  public Date getDate() {
	return new Date(time);
  }

  public boolean refresh(DataSource s) {
    return container.refresh(s);
  }
  
  /**
   * Reads the device and then updates the contained Statsable object.
   */
  public boolean readDevice() {
	try {
	synchronized(this) {
		// Cleared first so that callers who do not hold the lock see no data as available while
		// the container is being refreshed. It stays false if container.readDevice() throws.
		isAvailable = false;
		// Every observer is marked unread before the read starts, so hasBeenRead() reports whether
		// it has seen this sample.
		Enumeration e = observerList.elements();

		while(e.hasMoreElements()) {
		  ObserverInfo temp = (ObserverInfo) e.nextElement();
		  temp.clearBeenRead();
		}
		  
		startTime = System.currentTimeMillis();
		status = container.readDevice();
		time = System.currentTimeMillis();

	  	// if readDevice takes longer than refreshInterval, then read
	  	//  another sample after one second

		if (collectingThread != null) {
			// Shortens the next wait by the time the read took. For example, an interval of 5000
			// ms and a read of 1200 ms give a 3800 ms wait. A read of 6000 ms gives -1000, so the
			// next read is set one second out.
			long actualRefreshInterval = refreshInterval - (time - startTime);
			if (actualRefreshInterval < 0) {
				collectingThread.setRefreshInterval(1000);
			} else {
				collectingThread.setRefreshInterval(actualRefreshInterval);
			}
 		}
		isAvailable = true;

		return status;
	}
	} finally {
	  // Runs after the lock is released and even when the read throws, so listeners hear of every
	  // attempt, including failed ones.
	  if (statsDeviceEventListener != null)
		 statsDeviceEventListener.processStatsDeviceEvent(
		 	new StatsDeviceEvent(this));
	}
  }

  /**
   *  Calls the copy() method on the underlying container instance, and casts
   *  the result to ClientObject.
   *
   */
  public synchronized Object copy() {
  	// Returns a copy of the container, not of this StatsObject. A ClassCastException follows if
  	// that copy is not a ClientObject.
  	ClientObject clientObj = (ClientObject) container.copy();
	return clientObj;
  }

  /**
   * Clone the object.
   */
  public Object clone() {
	try {
	  // Fields not reset below, such as container, observerList and progressIndicators, keep
	  // whatever super.clone() gives them. The clone gets no collecting thread and no
	  // GenericObservers.
	  StatsObject newObject = (StatsObject) super.clone();
	  newObject.collectingThread = null;
	  newObject.obs = new Vector();
  	newObject.arr = new GenericObserver[2];
	  return newObject;
	} 
	catch(Exception e) {
		// Any failure to clone yields null rather than an exception.
		return null;
	}
  }
  

  /**
   * Clone the object.
   */
  public Object clone(Statsable newContainer) {
	StatsObject newObj = (StatsObject) clone();
	newObj.container = newContainer;
	return newObj;
  }

  /**
   *  Return the unique ident assigned to this StatsObject.  The ident is
   *  assigned externally.
   *
   */
  public abstract String getIdent();



  /**
   *  Determine if an observer with the given ID has read the most recent data
   *  values available.  Requires a key.
   *
   */
  public boolean hasBeenRead(String id) {
		// The id must have been registered with initObserverInfo; otherwise temp is null and the
		// call throws NullPointerException.
		ObserverInfo temp = (ObserverInfo) observerList.get(id);
		return temp.hasBeenRead();  
  }
	
	
  /**
   * Set the "beenRead" flag for an observer.  Requires a key.
   * The value is used to tell whether an observer has gotten
   * a reading since the last device read was started.
   */
  public synchronized void setBeenRead(String id) {
		ObserverInfo temp = (ObserverInfo) observerList.get(id);
		temp.setBeenRead();
  }


  /**
   * Register an observer with the StatsObject.  Init, and ID it with a key.
   */
  public void initObserverInfo(String id, DataSetEntry key) {
		// A new observer starts with its been-read flag set, so it is not counted as waiting for
		// data until the next read clears it.
		observerList.put(id, new ObserverInfo(id, true, key));
  }

  /**
   * Unregister an observer with the StatsObject.
   */
  public void deleteObserverInfo(String id) {
		boolean changeRequired;

		// The remaining observers decide the interval; if it changed, the sleeping thread is woken
		// to pick it up.
		observerList.remove(id);
		changeRequired = updateRefreshInterval();	

		if (changeRequired && collectingThread != null) {
			collectingThread.interrupt();
			collectingThread.setRefreshInterval(refreshInterval);
		}
  }

  /**
   * Retrieve the DataSetEntry used to identify an observer of this StatsObject.
   */
   
  public DataSetEntry getKey(String id) {
		ObserverInfo temp = (ObserverInfo) observerList.get(id);
		return temp.getKey();
  } 

  /**
   *
   *	This method is called at the completion of an asynchronous device read.
   * This causes all observers to be notified of the new statistics.
   */
  public void readCallback(StatsObject o, Object handle) {
  	// setChanged() is required first; notifyObservers() returns at once without it.
  	setChanged();
  	notifyObservers();
  }

  // *************************************************************************
  // begin Observer/Observable code
  // *************************************************************************

  /**
   * Adds an observer to the set of observers for this object, provided
   * that it is not the same as some observer already in the set.  The
   * order in which notifications will be delivered to multiple
   * observers is not specified.
   */
  public synchronized void addObserver(GenericObserver o) {
  	if (!obs.contains(o)) {
  		obs.addElement(o);
  	}
  }

   /**
    * Deletes an observer from the set of observers for this object.
    * Stops collecting once no observers are left.
    */
  public synchronized void deleteObserver(GenericObserver o) {
  	// obs is null after dispose(), so a late removal is ignored.
  	if (obs == null) return;
  	obs.removeElement(o);
  	// Removing the last observer stops collection. A new observer does not restart it by itself.
  	if (obs.isEmpty()) stopCollecting();
  }

  /**
   * If this object has changed the notifyObservers method will call the
   * update() for each of the objects in the set of observers for this
   * object.
   */
  public void notifyObservers() {
  	notifyObservers(null);
  }

  /**
   * If this object has changed the notifyObservers method will call the
   * update() for each of the objects in the set of observers for this
   * object, passing the specified argument <code>arg</code>.
   */
  public void notifyObservers(Object arg) {
  	/*
  	 * The updates are made outside the lock to avoid deadlocks.  An observer
  	 * that is added or deleted while the updates are being performed may or
  	 * may not be notified.
  	 */
  	int size = 0;
  	synchronized(this) {
  	//	nothing to do unless setChanged() was called
	  	if (!hasChanged()) {
	  		return;
	  	}
	  	// Observers are copied into arr under the lock and updated outside it. arr is reused
	  	// between calls and only grows. Only the first size slots are read, so stale entries past
	  	// size are never called.
	  	size = obs.size();
  		if (size > arr.length) {
		    arr = new GenericObserver[size];
		 }
  		obs.copyInto(arr);
  		clearChanged();
	}
  	// Last-added observers are notified first.
  	for (int i = size-1; i >= 0; i--) {
  		if (arr[i] != null) arr[i].update(this, arg);
  	}
  }

  /**
   *  Notifies one particular observer, regardless of the changed flag.
   */
  public void notifyObserver(GenericObserver o) {
	o.update(this, null);   // submit a null for a handle...
  }

  /**
	* Interrupts the collecting thread if data is currently available.
	*/
  public void getNow(GenericObserver o) {
		// Waking the collecting thread early only makes sense once a read has completed.
		// collectingThread must not be null here.
		if (isAvailable ()) {
				collectingThread.interrupt();
		}  		
  }

  /**
   * Clears the observer list so that this object no longer has any observers.
   */
  public synchronized void deleteObservers() {
  	obs.removeAllElements();
  }

  /**
   * Marks this <tt>Observable</tt> object as having been changed; the
   * <tt>hasChanged</tt> method will now return <tt>true</tt>.
   */
  public synchronized void setChanged() {
  	changed = true;
  }

  /**
   * Indicates that this object has no longer changed, or that it has
   * already notified all of its observers of its most recent change,
   * so that the <tt>hasChanged</tt> method will now return <tt>false</tt>.
   * This method is called automatically by the
   * <code>notifyObservers</code> methods.
   *
   * @see	#notifyObservers()
   * @see	#notifyObservers(java.lang.Object)
   */
  public synchronized void clearChanged() {
  	changed = false;
  }

  /**
   * Tests if this object has changed.
   * @return  <code>true</code> if and only if the <code>setChanged</code>
   *          method has been called more recently than the
   *          <code>clearChanged</code> method on this object;
   *          <code>false</code> otherwise.
   * @see     #clearChanged()
   * @see     #setChanged()
   */
  public synchronized boolean hasChanged() {
  	return changed;
  }

  /**
   * Returns the number of observers of this <tt>Observable</tt> object.
   */
  public synchronized int countObservers() {
  	if (obs != null) return obs.size();
   	else return 0;
  }

  // *************************************************************************
  // begin refresh rate scheduling code...
  // *************************************************************************
  public void setRefreshInterval(String id, long refreshInterval) {
		boolean changeRequired;

		ObserverInfo temp = (ObserverInfo) observerList.get(id);
		temp.setRefreshInterval(refreshInterval);
		// The id must be registered. The thread is woken only when the shared interval changed.
		changeRequired = updateRefreshInterval();
	  	
		if (collectingThread != null) {
			if (!collectingThread.isAlive ()) {
				// A thread that has ended is replaced and named after the id, but it is not
				// started here. startCollecting() does that.
				collectingThread = new CollectingThread(this, this);
				collectingThread.setName(id);
			} else if (changeRequired) {	
				collectingThread.interrupt();
			}
			collectingThread.setRefreshInterval(this.refreshInterval);		
		}
  }
	
	public long getRefreshInterval() {
	return refreshInterval;
  }
	
	public boolean updateRefreshInterval() {
		boolean retvalue = false;

		// With a single observer, its interval is taken as is. With several, the shortest of them
		// is taken, so the interval grows again when the fastest observer leaves. With no
		// observers, nothing changes and false is returned.
		if (observerList.size() == 1) {
				Enumeration e = observerList.elements();
				ObserverInfo temp = (ObserverInfo) e.nextElement();			
				refreshInterval = temp.getRefreshInterval();
				retvalue = true;
		} else {
			// otherwise take the shortest refresh value
				Enumeration e = observerList.elements();
				long shortest = Long.MAX_VALUE;
				while(e.hasMoreElements()) {
						ObserverInfo temp = (ObserverInfo) e.nextElement();
						if (temp.getRefreshInterval() < shortest) {
								shortest = temp.getRefreshInterval();
						}
				}
				if (shortest != Long.MAX_VALUE && shortest != refreshInterval) {
						refreshInterval = shortest;
						retvalue = true;
				}
		}
		// true tells the caller that refreshInterval changed and the thread should be woken.
		return retvalue;
	}
  // *************************************************************************
  // end refresh rate scheduling code...
  // *************************************************************************
  
  // *************************************************************************
  // begin data collection thread controlling code...
  // *************************************************************************

  /**
   * Creates a CollectingThread and sets it to startCollecting.
   */
  protected void restartCollectingThread() {
  	// Without a thread, startCollecting() below makes one with this interval rather than
  	// returning false.
  	collectingThread = null;
  	startCollecting();
  }

  /**
		* Create a CollectingThread and set it to startCollecting.  Used for first-time
		* creation and for restarting a collecting thread that is no longer alive.
		* Returns false if the collecting thread is still running.
		*
		*/
  public synchronized boolean startCollecting() {
	// Cleared before any start so a previous interrupt() does not halt the new run.
	interrupted = false;
	// A thread that is still alive is left alone and false is returned. Otherwise a new one
	// starts with the refresh interval, since a Thread starts only once.
	if (collectingThread != null && collectingThread.isAlive ())
		return false;
	collectingThread = new CollectingThread(this, this);
	collectingThread.setRefreshInterval(refreshInterval);
	collectingThread.startCollecting();
	return true;
  }

  	/**
		* Marks this object as interrupted.
		*
		*/
  	public void interrupt() {
	  	// Only sets the flag; the collecting thread is not touched.
	  	interrupted = true;
	}
  	public boolean isInterrupted() {
		return interrupted;
	}
  	public void clearIsInterrupted() {
		interrupted = false;
	}
  
  	/**
		* Stop the current data collection thread.
		*
		*/
  
  public void stopCollecting() {
	if (collectingThread != null) {
		collectingThread.stopCollecting();
	}
  }
  	  	
  /**
   * Issue a single asyncReadDevice with this StatsObject as the call back handle.
   */
  public void collectOnce() {
  	// Passing this as the callback makes readCallback() notify all observers when the read
  	// completes.
  	asyncReadDevice(this, this);
  }


  // *************************************************************************
  // end data collection thread controlling code...
  // *************************************************************************



  // *************************************************************************
  // begin progress indicator code
  // *************************************************************************

  /**
   * Receives a progress indication from some object that is maintained as part
   * of this object.
   */
  public void updateProgress(ProgressParams pp) {
  	updateProgress(null, pp);
  }

  /**
   * Receives a progress indication from some object that is maintained as part
   * of this object.
   */
  public void updateProgress(ClientObject co, ProgressParams pp) {
  	notifyProgressIndicators(pp);
  }
  	  	
  /**
	* Adds a progress indicator to the progress status indicator list.
	*/
  public boolean addProgressIndicator(ProgressIndicator p) {
  	// Indicators are accepted only when the container is itself a ProgressIndicator, and never
  	// twice. The return value tells which happened.
  	if ((container instanceof ProgressIndicator) &&
  			(!progressIndicators.contains(p))) {
  		progressIndicators.addElement(p);
			return true;
		} else {
			return false;
		}
  }	

	/**
	* Removes a ProgressIndicator
	*/
  public void deleteProgressIndicator(ProgressIndicator p) {
  	progressIndicators.removeElement(p);
  }

		/**
			* Notify interested parties of progress.
			*/
  public void notifyProgressIndicators(ProgressParams p) {
  	int size = progressIndicators.size();
			// Walks backwards and passes this object as the source, not the original reporter.
			for (int i = size-1; i >= 0; i--) {
  			if (progressIndicators.elementAt(i) != null) {
  					((ProgressIndicator) progressIndicators.elementAt(i)).updateProgress(this, p);
				}
			}
  }
  // *************************************************************************
  // end progress indicator code
  // *************************************************************************
  /**
   * Clean things up associated with this object.
   */
  public boolean dispose() {
	super.dispose();
	// The container is disposed before the reference is dropped. Afterwards, most methods throw
	// NullPointerException; only deleteObserver and countObservers check for null.
	if (container instanceof Disposable) {
	    ((Disposable) container).dispose();
	}
	container = null;
	if (collectingThread != null) {
	    collectingThread.dispose();
	    collectingThread = null;
	}
	obs = null;
	arr = null;
	progressIndicators = null;
	p = null;
	observerList = null;
	statsDeviceEventListener = null;
    return true;
  }
}
