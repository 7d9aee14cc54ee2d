/*
 * Callback contract for device events that carry a stats object.
 */
package shiva.nm.device.event;

public interface StatsDeviceEventListener
	extends DeviceEventListener
{
  public void processStatsDeviceEvent(StatsDeviceEvent statsDeviceEvent);
}
