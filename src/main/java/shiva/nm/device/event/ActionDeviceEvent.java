/*
 * Device event that carries an action object, tagged DEVICE_APPLY.
 */
package shiva.nm.device.event;

import shiva.nm.core.ActionObject;

public class ActionDeviceEvent extends DeviceEvent {
	public ActionDeviceEvent(ActionObject actionObject) {
		super(actionObject, DEVICE_APPLY);
	}
}
