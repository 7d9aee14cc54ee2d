package com.pelberel.nm.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.core.ClientObject;
import shiva.nm.device.Device;

/**
*  Manages Data Set objects.  To use Collector, the client has to do the following
*  <ol>
*  <li>Create Collector.
*  <li>Register Data Sets with registerDataSet().
*  <li>Add client as an observer on a dataset with addObserver().
* </ol>
*
*  @see DataSet
**/
public class Collector extends ClientObject {

	/**
	 * Maps data set ID to DataSet. It stays null until setSize() is called, and most methods below
	 * use it without a null check, so setSize() must come first.
	 */
	protected Hashtable collectingList;
	protected Device dev;

	public Collector(Device dev) {
		this.dev = dev;
	}

	//***************************** Public ********************************
	/**
	*  Sets the size of the Collector<BR>
	*  @param size Collector size
	***/
	public void setSize(int size) {
		// Replaces the whole table, so data sets registered before this call are dropped without
		// being stopped or disposed.
		collectingList = new Hashtable(size);
	}


	/**
	*  Gets the current size of the data sets registered with the collector<BR>
	*  @return size Collector size
	***/
	public int getSize() {

    if (collectingList != null)
      return collectingList.size();
    else
      return 0;
	}

  /**
  *  Gets the device<BR>
  *  @return dev Device for which the data sets are registered
  ***/
  public Device getDevice() {
      return dev;
  }


	/**
	*  Registers a vector of <code>DataSetEntry</code> as a DataSet in the Collector assigned to <code>currentDevice</code>.
	*  @param clientDataSet Vector of objects registered to the collector
	*  @param id Unique ID of the reqistered data set
	*  @see DataSetEntry
	*  @see DataSet
	**/
	public void registerDataSet(Vector clientDataSet, String id) {
		registerDataSet(clientDataSet, id, null);
	}

	/**
	*  Registers a vector of <code>DataSetEntry</code> along with client data as a DataSet in the Collector assigned to <code>currentDevice</code>.
	*  @param clientDataSet Vector of objects registered to the collector
	*  @param id Unique ID of the reqistered data set
	*  @param userData Any object the client desires into bundle with DataSet
	*  @see DataSetEntry
	*  @see DataSet
	**/
	public void registerDataSet(Vector clientDataSet, String id, Object userData) {

		//Multiple data sets cannont be added with the same ID
		if( !collectingList.containsKey(id) ) {
			// Only reached for a new ID. A repeated ID keeps the first DataSet and its user data,
			// and the new vector is not used.
			DataSet ds = new DataSet(dev, id, clientDataSet, userData);
			collectingList.put(id, ds);
		}
	}

	/**
	*  Removes the given data set from the collector and returns it,
	*  or null if no data set is registered under the given ID.
	**/
	public Object unregisterDataSet(String id) {
		// The removed DataSet is neither stopped nor disposed here.
		return(collectingList.remove(id));
	}

	/**
	 * Returns false when no data set is registered under id.
	 */
	public boolean setUserData(String id, Object userData) {
		DataSet ds = (DataSet) collectingList.get(id);

		if(ds != null) {
			ds.setUserData(userData);
			return true;
		}

		return false;
	}

	public boolean addObserver(String id, GenericObserver ob, int refreshInterval) {
		return(addObserver(id, ob, refreshInterval, true));
	}

	/**
	*  Adds a Client to receive a notification when any of the points that are
	*  a part of the given data set is updated.
	*
	*  @param id Unique ID of the data set
	*  @param ob Observer
	*  @param refreshInterval Refresh interval belonging to the observer. Determines what will be the final refresh interval for the entire data set
	*  @param instantUpdate Currently unused
	**/
	public boolean addObserver(String id, GenericObserver ob, int refreshInterval, boolean instantUpdate) {

		if(collectingList.containsKey(id)) {
			DataSet ds = (DataSet) collectingList.get(id);

			// The observer is added before the count check below, so a count of 1 means this is
			// the first observer.
			ds.addObserver(ob);			//Add the observer to the data set

			//The first observer sets the refresh interval of the data set
			if(ds.countObservers() == 1)
				ds.setRefreshInterval(refreshInterval);

			//Initialize the data set
			ds.initialize();

			//Start collecting when the first observer is added
			if(ds.countObservers() == 1) {
				ds.startCollecting();
			} else {
				if(ds.getRefreshInterval() > refreshInterval)
					ds.setRefreshInterval(refreshInterval);
			}

			return true;
		} else {
			return false;
		}
	}


	/**
	*  Removes a given observer from the given data set
	*
	*  @param id Unique ID of the data set
	*  @param ob Observer to be removed from receiving updates on this data set
	**/
	public boolean removeObserver(String id, GenericObserver ob) {

		if(collectingList.containsKey(id)) {
			DataSet ds = (DataSet) collectingList.get(id);

			ds.deleteObserver(ob);

			// Once the last observer leaves, the set is stopped, disposed and removed, so the ID
			// has to be registered again before further use.
			if(ds.countObservers() < 1) {
				ds.stopCollecting();

				//Set values to null. No way to reuse the data set
				ds.dispose();

				if(collectingList != null)
					collectingList.remove(id);
			}
			// True whenever the ID was registered, even if ob was not one of its observers.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An unknown ID is ignored.
	 */
	public void addProgressIndicator (String id, ProgressIndicator p) {

		if(collectingList.containsKey(id)) {
			DataSet ds = (DataSet) collectingList.get(id);
			ds.addProgressIndicator(p);
		}
	}

	/**
	 * Returns the interval now in effect, or -1 when no data set has this ID.
	 */
	public long setRefreshInterval(String id, long refreshInterval) {

		if(collectingList.containsKey(id)) {
			DataSet ds = (DataSet) collectingList.get(id);

			//Assign the new refresh interval to the data set
			ds.setRefreshInterval(refreshInterval);

			return(ds.getRefreshInterval());
		}

		return(-1);
	}

	public long getRefreshInterval(String id) {

		if(collectingList.containsKey(id)) {
			DataSet ds = (DataSet) collectingList.get(id);

			return(ds.getRefreshInterval());
		}

		return(-1);
	}


	/**
	*  Stops data collection on a given data set
	*
	*	 @param id Unique ID of the data set
	**/
	public void stop(String id) {

		// id must be registered: an unknown ID gives null here, and the next call then throws
		// NullPointerException.
		DataSet ds = (DataSet) collectingList.get(id);

		//Stop collecting data on the dataset
		ds.stopCollecting();

		//Set values to null. No way to reuse the data set
		ds.dispose();

    collectingList.remove(id);
	}

	/**
	*  Stops data collection on all the registered data sets
	**/
	public void stopAll() {

		// Every set is stopped and disposed first, and the table is cleared once at the end rather
		// than inside the loop.
		Enumeration e = collectingList.elements();

		while(e.hasMoreElements()) {
			DataSet ds = (DataSet) e.nextElement();

			//Stop collecting data on the dataset
			ds.stopCollecting();

			//Set values to null. No way to reuse the data set
			ds.dispose();
		}

		collectingList.clear();
	}

	//Helper
	public void getNow(String id, GenericObserver o, int acceptableAge) {
		DataSet ds = (DataSet) collectingList.get(id);

		// The clone shares the original's tables and has its own observer list, so the registered
		// observers are neither notified nor touched.
		DataSet tempDS = (DataSet) ds.clone();
		tempDS.deleteObservers();
		tempDS.addObserver(o);

		// Nothing is delivered unless the original's last update round was complete, since
		// isAvailable is copied by the clone.
		tempDS.getNow(o);
	}

	public boolean dispose() {

		// Data sets still in the table are dropped without stopCollecting(); stopAll() does that.
		super.dispose();

		if(collectingList != null)
		{
			collectingList.clear();
			// After this getSize() returns 0, and other methods need setSize() again.
			collectingList = null;
		}

		dev = null;

		return true;
	}


}
