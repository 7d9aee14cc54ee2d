/*
 * Callback contract for device events that carry an action object.
 */
package shiva.nm.device.event;

public interface ActionDeviceEventListener
	extends DeviceEventListener {
	public void processActionDeviceEvent(ActionDeviceEvent actionDeviceEvent);
}
