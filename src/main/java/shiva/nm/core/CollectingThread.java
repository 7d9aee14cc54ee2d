package shiva.nm.core;

////////////////////////////////////////////////////////////////////////////
//
// Package   : shiva.nm.core
// Class     : CollectingThread
//
////////////////////////////////////////////////////////////////
// Comments:
//
//  Allocates a thread to for continuous statistics collection.
//
///////////////////////////////////////////////////////////////////////////
class CollectingThread extends Thread
                       implements Disposable {


// ~~~~~~~~~~~~~~~~~~ Class Variables

    // Object to collect information on
    protected StatsObject object;
    protected StatsCallback callback;

    // Flag to show that collection is occurring.
    protected boolean    collecting;

    // Time to wait between statistical updates.
    protected long refreshInterval;

// ~~~~~~~~~~~~~~~~~~ Constructor

    protected CollectingThread(StatsObject statsObject, StatsCallback statsCallback) {
        object = statsObject;
        callback = statsCallback;
    }

// ~~~~~~~~~~~~~~~~~~ method run

    /**
    * Implements the needed code to execute the thread.  Reads
    * device statistics and waits in an infinite loop until the
    * collecting bit is shutoff.
    *
    */
    public void run() {
        while (collecting) {
          // Reads and callbacks hold the stats object's lock, so they do not interleave with other
          // code synchronized on it.
          synchronized (object) {
            object.readDevice();
            // collecting is checked again after the read, so no callback follows a stopCollecting
            // that arrived during the read.
            if (callback != null && collecting) {
              callback.readCallback(object, "");
              yield();
            }
          }
            try {
                // An interrupt from stopCollecting ends the sleep early and is swallowed, and the
                // loop then rechecks collecting. The default interval of 0 means no pause.
                Thread.sleep(refreshInterval);
            } catch (Exception e) {
            }
        }
    }

// ~~~~~~~~~~~~~~~~~~ method setRefreshInterval

    /**
     * Set the refresh interval to read the given statistics
     *
     * @param   refreshInterval
     */
    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

// ~~~~~~~~~~~~~~~~~~ method getRefreshInterval

    /**
     * Retrieve the refresh interval to read the given statistics
     *
     *@return refresh interval
     */
    public long getRefreshInterval() {
        return refreshInterval;
    }

// ~~~~~~~~~~~~~~~~~~ method startCollecting

    public void startCollecting() {
      // Enable the collecting bit and execute the thread.
        if (!collecting) {
            collecting = true;
            // A Thread can be started only once; StatsObject replaces an ended one.
            start();
        }
    }

// ~~~~~~~~~~~~~~~~~~ method stopCollecting

    public void stopCollecting() {
      collecting = false;
      // Interrupt the thread to stop collecting and exit the thread.
      this.interrupt();
    }
    
    public boolean dispose() {
      if (object != null) {
        collecting = false;
        // The interrupt ends a wait at once, and the loop then sees the flag; a read in progress
        // ends first. Because object is nulled, it acts only on the first call.
        interrupt();
        object = null;
        callback = null;
      }
      return true;
    }
}
