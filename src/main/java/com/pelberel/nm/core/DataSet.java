package com.pelberel.nm.core;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import shiva.nm.core.ClientObject;
import shiva.nm.core.DeviceObject;
import shiva.nm.core.Disposable;
import shiva.nm.core.ParamObject;
import shiva.nm.core.StatsList;
import shiva.nm.core.StatsObject;
import shiva.nm.device.Device;

/**
*	DataSet is the basic organizational unit to maintain all data that is
*	registered with <code>Collector</code> and is made available to the client <code>Applet</code>.
*  Client Applets do not access these objects.  They access the data sets via the Collector interface.
* <BR><BR>All DataSets:
*	<OL>
*		<LI>Have a unique id which is maintained by the Collector interface.
* 	<LI>Have at least 1 <code>GenericObserver</code> assigned to them.  This observer becomes the mediator between the collecting substratum and the Client representation).
* 	<LI>Maintain mappings to all the individual <code>StatsObjects</code> present within them.  This notifies them of any changes in data so that the observer is updated.
*	</OL>
*
*  @see Collector
**/
public class DataSet implements GenericObservable, GenericObserver, Cloneable, ProgressIndicator, Progressable, Disposable
{

		Device dev;
		String id;
		/**
		 * Entry to live StatsObject from the device, or to a list element for indexed entries.
		 */
		Hashtable ds;		//Actual dataset
		/**
		 * Entry key to a copy of each StatsObject. Observers see these copies, never the live
		 * objects.
		 */
		Hashtable clientDS;	//Client DataSet with updated values

		int size;
		long desiredRefreshInterval;	//Helper for notification purposes
		/**
		 * Created with the two-argument constructor. Its ds points at clientDS only while
		 * observers are being notified.
		 */
		DataSet clientDataSet; //For notifications

	private boolean changed = false;
	private Vector obs;
	/**
	 * Snapshot array for notification. It grows when there are more observers and never shrinks.
	 */
	private GenericObserver arr [] = new GenericObserver[2];	//Optimize 99% case memory usage

	//Progress Indication Related
	private Vector progressIndicators = new Vector(2);	//How many progress indicators would be watching this dataset -  realistically 2

	private ProgressParams p = new ProgressParams();

	//To keep track of all the underlying objects
	private Hashtable progressableSOs = new Hashtable(2);

	Object userData;

	/**
	 * True only when every copy in clientDS holds fresh data.
	 */
	protected boolean isAvailable = false;
	protected boolean status = true;
  protected boolean isAClone = false;

	/**
	 * Read as milliseconds like setRefreshInterval: 10 s, 30 s and 5 min.
	 */
	public static final int INTERVAL_SHORT = 10000;
	public static final int INTERVAL_MEDIUM = 30000;
	public static final int INTERVAL_LONG = 300000;

	protected boolean isClone()
    {
        return isAClone;
    }

	/********************************* OutSide **********************************

	* Public functions avilable for the outside interface to make changes to
	* the contents of the dataset.
	*******************************************************************************/

	//Constructors

	/**
	*	Primarily enables the creation of temporary objects used to
	*	communicate object changes to the client
	**/
	public DataSet(Device dev, String id, int size)
	{
		// Capacity is twice the entry count, so 5 entries give 10. Hashtable turns a capacity of 0
		// into 1.
		this.ds = new Hashtable(size*2);
		this.clientDS = new Hashtable(size*2);
		this.size = size;
		this.dev = dev;
		this.id = id;
		obs = new Vector();
		clientDataSet = new DataSet(dev, id);
	}

	/**
	 * Leaves obs, ds and clientDS null, so methods that use them fail on such an instance.
	 */
	public DataSet(Device dev, String id)
	{
		this.dev = dev;
		this.id = id;
	}

  /**
	* 	Intended for public use whenever one needs to create a new DataSet
	**/
	public DataSet(Device dev, String id, Vector clientStatsObjects, Object userData)
	{
		//Create the initial default size with twice the no of elements
		this(dev, id, clientStatsObjects.size());

    //Add any passed vectors initially
    add(clientStatsObjects);

		this.userData = userData;
	}

	//***************** Outside DataSet **********************
	/**
	* Gets the ID of the current DataSet
	**/
	public String getID()
	{
		return id;
	}

	/**
	* Gets the size of the current DataSet
	**/
	protected int getSize()
	{
		return size;
	}

	/**
	* Gets the managed device for the current DataSet
	**/
	public Device getDevice()
	{
		return dev;
	}

	/**
	* Gets the current status of the DataSet
	**/
	public boolean getStatus()
	{
		return status;
	}

	public void setUserData(Object userData)
	{
		this.userData = userData;
	}

	/**
	*	Add a vector of DataSetEntries to the DataSet. All elements of the vector
	* will belong to the DataSet.
	*
	*	@param clientStatsObjects Vector of DataSetEntries to be added to the DataSet
	**/
	public void add(Vector clientStatsObjects)
	{
    int i;
		DataSetEntry dEntry;
		// Each element must be a DataSetEntry or a String name; anything else throws
		// ClassCastException.
		for(i = 0; i < clientStatsObjects.size(); i++)
		{
			Object o = clientStatsObjects.elementAt(i);
			if(o instanceof DataSetEntry)
				dEntry = (DataSetEntry) o;
			else {
				String statsObjName = (String) clientStatsObjects.elementAt(i);
				// A plain name becomes an entry with no index, that is, a simple value.
				dEntry = new DataSetEntry(statsObjName, null);
			}

			add(dEntry);
		}
	}

	/**
	* Add the specified DataSetEntry to the DataSet.
	* @param dEntry DataSetEntry containing the Name and Index for the StatsObject
	**/
	public void add(DataSetEntry dEntry) {
		//If the entry already exists in the data set, do not add it. Duplications are not allowed
		if( ds.containsKey(dEntry) )
			return;

		//Extract index
		String objectName = dEntry.getName();
		Object index = dEntry.getEntryIndex();
		// A name the device does not know is skipped silently.
		StatsObject so = (StatsObject) dev.get(objectName);

		if(so == null) //The requested object is not registered in the repository
			return;

		DeviceObject container = (DeviceObject) so.getContainer();

		//Add the observer record in the statsobject
		if(index == null) {
			//Index is not available, simple get the statsobject. This means it is a simple statsvalue
			so.initObserverInfo(id, dEntry);

			ds.put(dEntry, so);
		}
		else {
			//The index is not null. Verify if this instance of the statsobject is a list
			if(so instanceof StatsList) {
				// An indexed entry is stored only when the object is a StatsList; otherwise it is
				// left out of ds.
				so = ((StatsList) so).createElement(index);
				so.initObserverInfo(id, dEntry);

				//Creating a new element here
				ds.put(dEntry, so);
			}
		}


		//Build the parameters
		Enumeration e = dEntry.getParameters();
		 while (e.hasMoreElements()) {
			 ParamObject po = (ParamObject) e.nextElement();

			 //Set the parameters
			 so.set(po.getIdent(), po.getParam());
		 }
	}


	/**
	* Add the <code>StatsObject</code> corresponding to the passed name to the DataSet
	*
	* @param statsObjName Name of the StatsObject
	**/
	public void add(String statsObjName, StatsObject so)
	{
		DataSetEntry dEntry = new DataSetEntry(statsObjName, null);
		add(dEntry);
	}

	/**
	*	Delete the StatsObject represented by the DataSetEntry that is passed.
	*
	*	@param dEntry DataSetEntry to be removed from the DataSet
	* @return boolean If the operation succeeded.
	**/
	public boolean delete(DataSetEntry dEntry)
	{
		if(!ds.containsKey(dEntry))
			return false;

		ds.remove(dEntry);

		return true;
	}

	/**
	*	Delete the StatsObject represented by the passed name
	*
	* @param statsObjName Name of the object
	* @return boolean If the operation succeeded.
	**/
	public boolean delete(String statsObjName)
	{
		DataSetEntry dEntry = new DataSetEntry(statsObjName, null);
		return delete(dEntry);
	}

	/**
	* Returns a reference to the uderlying Hashtable containing the data set
	**/
	public Hashtable getDataSet()
	{

		// This is the live table, so changes made by the caller change this data set.
		return ds;
	}

	/**
	* Set the Refresh Interval for the data set in milliseconds
	*
	* @param refreshInterval The refresh interval for the data set
	*/
	public void setRefreshInterval(long refreshInterval) {
		// Each StatsObject records the interval against this set's id.
		this.desiredRefreshInterval = refreshInterval;

		Enumeration e = ds.elements();
		while(e.hasMoreElements()) {
		 	StatsObject so = (StatsObject) e.nextElement();
			so.setRefreshInterval(id, desiredRefreshInterval);
		}
	}

	/**
	* Get the Current Refresh Interval for the data set in milliseconds
	*
	* @return refreshInterval The current refresh interval for the data set
	*/
	public long getRefreshInterval() {
		return(desiredRefreshInterval);
	}

	public void initialize() {

		//Observe all the underlying objects and track their progress
		Enumeration e = ds.elements();
		while(e.hasMoreElements()) {
		 	StatsObject so = (StatsObject) e.nextElement();
			// Every object gets this set as observer. Only objects that accept it as progress
			// indicator are tracked in progressableSOs.
			so.addObserver(this);
			if(so.addProgressIndicator(this)) {
				progressableSOs.put(so.getClientObjectName(), new ProgressParams());
			}
		}
	}

	//Collect data by starting the underlying structure
	public void startCollecting() {

		Enumeration e = ds.elements();
		while(e.hasMoreElements()) {
		 	StatsObject so = (StatsObject) e.nextElement();
		 	//Create an exact replica of the database maintained in the actual database
		 	StatsObject tempSO = (StatsObject)so.copy();
         tempSO.clearIsAvailable();
         // This is the same key update() uses when it replaces a copy.
         clientDS.put(tempSO.getKey(id), tempSO);
		}

		//Start collecting on all the simple objects
		e = ds.elements();
		while(e.hasMoreElements()) {
		 	StatsObject so = (StatsObject) e.nextElement();
         //if actual collection of data not started already
         if(!so.startCollecting()) {
         	//A collectable that is already running would otherwise not deliver
         	//data to a new observer, so request the current data right away
         	so.getNow(this);
     		}
		}
	}

	public void stopCollecting() {
		Enumeration e = ds.elements();
		while(e.hasMoreElements()) {
		 	StatsObject so = (StatsObject) e.nextElement();
		 	// The interrupt is raised outside the lock and cleared inside it, after this set's
		 	// observer and info have been removed.
		 	so.interrupt();

		 	//Remove dataset specific information related to this object
		 	synchronized(so) {
		 		if(so != null) {
		 			//Delete any observers attached to the underlying objects from this dataset
		 			so.deleteObserver(this);

		 			//Delete refresh info related to this DataSet
		 			so.deleteObserverInfo(id);

		 			//Stop collecting if no observers remain attached to the object
		 			if(so.countObservers() == 0)
		 				so.stopCollecting();

		 			so.clearIsInterrupted();
		 			so = null;
		 		}
		 	}
		}
	}

	public synchronized boolean isAvailable() {
		return(isAvailable);
	}

	/**
	 * Notifies only when every copy is fresh. With 3 entries, updates from A and B return early
	 * and the update from C notifies. All three flags are then cleared, so the next round again
	 * waits for all three.
	 */
	public synchronized void update(GenericObservable o, Object arg) {

      StatsObject newSO = (StatsObject) ((StatsObject) o).copy();

      DataSetEntry key = newSO.getKey(id);

      // Replaces the previous copy under the same key.
      clientDS.put(key, newSO);

			isAvailable = true;
			status = true;

      Enumeration e = clientDS.elements();
			while(e.hasMoreElements()) {
			 	StatsObject so = (StatsObject) e.nextElement();
			 	// status is the AND over all copies. The loop stops at the first unavailable copy,
			 	// but then no notification is sent.
			 	status = status && so.getStatus();

			 	if(!so.isAvailable()) {
			 		isAvailable = false;
			 		break;
			 	}
			}

			if(!isAvailable()) {
				return;
			}

			// Must come first, because notifyObservers() returns early when nothing has changed.
			setChanged();
      notifyObservers();

      // Clearing afterwards means the next notification needs a fresh value from every entry.
      e = clientDS.elements();
			while(e.hasMoreElements()) {
			 	StatsObject temp = (StatsObject) e.nextElement();
			 	temp.clearIsAvailable();
			}
	}

	/***************************** ProgressIndicator *******************************/

	//Notification
	public void updateProgress(ProgressParams pp) {
		//Empty for now. Mostly dummy. Just to satisfy the contract with
		//DataSet has this to just make it easier to add dataset as an progressindicator
	}

	//Update from SOs
	/**
	* Asynchronous operation
	**/
	public void updateProgress(ClientObject co, ProgressParams pp) {

		// Indicators are notified only after every tracked object reports isUpdated(), and they
		// get the lowest percent. If A is at 40% and B at 70%, they get A's 40%.
		ProgressParams slowest = pp;

		// Stored before the scan, so the reporting object counts in it.
		progressableSOs.put(co.getClientObjectName(), pp);

		//The following logic looks into the progress of all the underlying objects.
		//Until all of them have been updated, no notification is sent; then the
		//slowest progress is passed on

		Enumeration e = progressableSOs.elements();
		while(e.hasMoreElements()) {
		 	pp = (ProgressParams) e.nextElement();
		 	if(pp != null) {
		 		//This means there are still objects that are not into send data state. So canot notify yet
		 		if(!pp.isUpdated()) {
		 			return;
		 		} if(pp.getPercent() < slowest.getPercent()) {
		 			slowest = pp;
		 		}

		 	}
		}

		notifyProgressIndicators(slowest);
	}

	public boolean addProgressIndicator(ProgressIndicator p) {
		if(!progressIndicators.contains(p)) {
			progressIndicators.addElement(p);
			return true;
		}
		return false;
	}

	public void deleteProgressIndicator(ProgressIndicator p) {
		progressIndicators.removeElement(p);
	}

	public void notifyProgressIndicators(ProgressParams p) {

		int size = progressIndicators.size();
		// Iterates from the end, so an indicator that removes itself during its callback does not
		// make the next one get skipped.
		for(int i = size-1; i >= 0; --i) {
			if(progressIndicators.elementAt(i) != null) {
				((ProgressIndicator) progressIndicators.elementAt(i)).updateProgress(p);
			}
		}

		//Reset all progressParams
		ProgressParams pp = null;
		Enumeration e = progressableSOs.elements();
		while(e.hasMoreElements()) {
			pp = (ProgressParams) e.nextElement();
			// The reset makes the next round wait again for every object.
			if(pp != null)
	 			pp.init();
		}
	}

	/********************************* Helper Functions ******************************/

	//Returns the current view of the dataset
	public void getNow(GenericObserver o) {
		// Delivers only after a complete round. It passes this set with a null arg, not
		// clientDataSet and the user data.
		if(isAvailable())
			notifyObserver(o);
	}

	/**
	* Adds an observer if it is not already registered.
	**/
public synchronized void addObserver(GenericObserver o) {
   // Duplicates are ignored, so countObservers() counts distinct observers; Collector starts
   // collecting when that count is 1.
   if (!obs.contains(o)) {
       obs.addElement(o);
   }
}

public synchronized void deleteObserver(GenericObserver o) {
   // obs is null after dispose().
   if(obs != null)
 		obs.removeElement(o);
}

public void notifyObservers() {
   this.notifyObservers(null);
}

	/**
	* Intended for public use. For notification to observers after checking if
	* i have changed. Observers receive the clientDataSet object, temporarily
	* holding the client copies of the data, along with the user data.
	*
	* @param arg Not used
	**/
public void notifyObservers(Object arg) {

	int size = 0;

	//***********************************************************
	//This has been changed from vector to array because, if you delete an observer while you're
	//in the middle of a notification, having vectors is a pain. Better to just create an array
	//locally and call notification on this object.
	synchronized (this) {
	    if (!hasChanged())
				return;
		   	size = obs.size();
		   	// Only the first size slots are read below. With 3 observers earlier and now 1, only
		   	// arr[0] is used.
		   	if(size > arr.length)
		   	 	arr = new GenericObserver[size];
		   	// The snapshot is taken under the lock and the callbacks run outside it, so observers
		   	// can add or remove themselves during update().
		   	obs.copyInto(arr);
	    clearChanged();
	}

	int i = size-1;
	while (i >= 0) {
		if(arr[i] != null) {
         // ds is set only for the callback, so observers must read the data inside update(); it is
         // null afterwards.
         clientDataSet.ds = clientDS;
         // Observers get userData as arg, not the argument passed to this method.
         arr[i].update(clientDataSet, userData);
         clientDataSet.ds = null;

		}
		i--;
	}
}

public void notifyObserver(GenericObserver o) {
		o.update(this, null);
}

public synchronized void deleteObservers() {
   obs.removeAllElements();
}

public synchronized void setChanged() {
        changed = true;
}

public synchronized void clearChanged() {
        changed = false;
}

public synchronized boolean hasChanged() {
        return changed;
}

public synchronized int countObservers() {
   return obs.size();
}

	public Object clone() {
        try {
        		DataSet newDataSet = (DataSet) super.clone();
            // A shallow copy: ds, clientDS, the progress tables and userData are shared with the
            // original, and dispose() leaves them alone; only the observer list and array are new.
            newDataSet.obs = new Vector();
            newDataSet.arr = new GenericObserver[2];
            newDataSet.isAClone = true;
            return newDataSet;
        }
        catch (Exception e) {
            return null;
        }
  }

	/************************** Collector Support ****************************/

	public boolean dispose()
	{
		dev = null;
		id = null;

		// A clone shares ds, clientDS and the stats objects with the original, so it leaves them
		// alone. The original disposes the elements that add() created for indexed entries; the
		// others belong to the device.
		if(ds != null && !isClone()) {
			Enumeration e = ds.keys();
			while(e.hasMoreElements()) {
				DataSetEntry dEntry = (DataSetEntry) e.nextElement();
				if(dEntry.getEntryIndex() != null)
					((StatsObject) ds.get(dEntry)).dispose();
			}
		}
		if(clientDS != null && !isClone()) {
			clientDS.clear();
		}
		ds = null;
		clientDS = null;
		obs = null;
		arr = null;
		progressIndicators = null;
		p = null;
		progressableSOs = null;
		userData = null;

		return true;
	}

	/**
	 * A repeat call to dispose() is harmless, because both tables are null-checked.
	 */
	protected void finalize()
	{
	 	dispose();
	}

}
