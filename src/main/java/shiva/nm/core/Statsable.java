package shiva.nm.core;

import com.pelberel.nm.core.data.DataSource;

/**
 *  Statsable is simply an interface that allows implementors to read statistics
 * from network devices.
 *
 */
public interface Statsable extends Copyable {

  /**
   * Updates the device information into the object.
   */
  public boolean readDevice();
  
  /**
   * Updates from a DataSource instead of a device read. StatsObject.refresh passes the call
   * straight to its container.
   */
  public boolean refresh(DataSource s);
}
