/*
 * Device event for a config object; the flag picks DEVICE_READ when true, DEVICE_WRITE otherwise.
 */
package shiva.nm.device.event;

import shiva.nm.core.ConfigObject;

public class ConfigDeviceEvent extends DeviceEvent
{
  public ConfigDeviceEvent(ConfigObject configObject, boolean read)
  {
	  super(configObject, read ? DEVICE_READ : DEVICE_WRITE);
  }
}
