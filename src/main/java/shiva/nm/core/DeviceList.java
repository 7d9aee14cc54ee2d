package shiva.nm.core;

import java.util.Vector;

/**
  * a list of devices
 */
public class DeviceList extends Vector {
}
