/*
 * Device event for a stats object, always tagged DEVICE_READ.
 */
package shiva.nm.device.event;

import shiva.nm.core.StatsObject;

public class StatsDeviceEvent extends DeviceEvent
{
  public StatsDeviceEvent(StatsObject statsObject)
  {
	  super(statsObject, DEVICE_READ);
  }
}
