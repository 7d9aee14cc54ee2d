/*
 * Reads a StatsObject on its own thread and then reports it through an optional callback.
 */
package shiva.nm.core;

class ReadThread
extends Thread
{
  protected ReadThread(StatsObject object, StatsCallback callback, Object ref) {
    this.object = object;
    this.callback = callback;
    this.ref = ref;
    // Starts only after all fields are assigned, so run sees them.
    start();
  }
  public void
  run() {
    // Holding the object's lock keeps readDevice and the callback from overlapping other code
    // synchronized on it.
    synchronized(object) {
      object.readDevice();
      if (callback != null)
        callback.readCallback(object, ref);
      }
  }
  protected StatsObject object;
  protected StatsCallback callback;
  protected Object ref;
};
