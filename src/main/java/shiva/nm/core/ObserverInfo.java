/*
 * Holds per-observer state: an id, a DataSetEntry key, a refresh interval and a read flag.
 * setBeenRead and clearBeenRead toggle the flag, and refreshInterval stays 0 until it is set.
 */
package shiva.nm.core;

import com.pelberel.nm.core.DataSetEntry;

/**
 * The id is stored as a String but returned as an Object.
 */
class
ObserverInfo 
{
  protected
  ObserverInfo(String id, boolean hasBeenRead, DataSetEntry dsEntry) {
    this.id = id;
    this.hasBeenRead = hasBeenRead;
    this.dsEntry = dsEntry;
    }
  protected Object
  getID() {
    return id;
    }
  protected long
  getRefreshInterval() {
    return refreshInterval;
    }
  protected void
  setRefreshInterval(long refreshInterval) {
    this.refreshInterval = refreshInterval;
    }
  protected DataSetEntry
  getKey() {
    return dsEntry;
    }
  protected boolean
  hasBeenRead() {
    return hasBeenRead;
    }
  protected void
  setBeenRead() {
    hasBeenRead = true;
    }
  protected void
  clearBeenRead() {
    hasBeenRead = false;
    }
  protected String id;
  protected boolean hasBeenRead;
  protected long refreshInterval;
  protected DataSetEntry dsEntry;
  }
