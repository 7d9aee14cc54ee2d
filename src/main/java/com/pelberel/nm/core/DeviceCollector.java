package com.pelberel.nm.core;

import shiva.nm.core.DeviceObject;
import shiva.nm.device.Device;

/**
*  Implements methods to provide access to the Collector interface<BR>
*
*  @see Collector
**/
public class DeviceCollector extends DeviceObject
{

	protected Collector collector;

	//***************************** Public ********************************

	public DeviceCollector(Device dev)
		{
		// The Collector is created here and handed to the DeviceObject base as its client object.
		collector = new Collector(dev);
		this.setClientObject(collector);
		}

}
