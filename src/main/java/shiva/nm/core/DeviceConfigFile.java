package shiva.nm.core;

/**
 * device object whose client object is a ConfigFile
 * @serial exclude
 */

public class DeviceConfigFile extends DeviceObject {

    protected ConfigFile configFile = new ConfigFile();

    public DeviceConfigFile() {
	super();
	// The field and the client object are the same ConfigFile instance.
	setClientObject (configFile);
	}

}
