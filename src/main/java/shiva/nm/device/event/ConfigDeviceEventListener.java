/*
 * Callback contract for device events that carry a config object.
 */
package shiva.nm.device.event;

public interface ConfigDeviceEventListener
	extends DeviceEventListener
{
  public void processConfigDeviceEvent(ConfigDeviceEvent configDeviceEvent);
}
