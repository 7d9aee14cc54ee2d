/*
 * Common marker for the action, config and stats device listeners.
 */
package shiva.nm.device.event;

import java.util.EventListener;

public interface DeviceEventListener
	extends EventListener
{
}
