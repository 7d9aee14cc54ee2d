package shiva.nm.core;

import java.util.Vector;

import shiva.nm.device.Device;
import shiva.nm.primitives.Primitive;

/**
 * Holds the Device it belongs to until dispose() clears the reference.
 */
public abstract class StatsDeviceObject extends DeviceObject {

    protected Device device;

    public StatsDeviceObject(Device container) {
        device = container;
    }

    /**
     * args[i] initialises the i-th primitive parameter of the client object. More args than
     * primitive parameters makes Vector.elementAt() throw; fewer leaves the rest untouched.
     */
    public void init(String args[]) {
        ClientObject clientObject = getClientObject();
        ParamObjects paramObjects = clientObject.getParamObjects();
        Vector primitiveParams = paramObjects.getPrimitivesOnly();

        for (int i = 0; i < args.length; i++) {
            ParamObject param = (ParamObject) primitiveParams.elementAt(i);
            Primitive primitive = (Primitive) param.getParam();
            primitive.init(args[i]);
        }
    }

    /**
     * This function is typically being called in the dispose() function of the destruction of an object.
     * Objects need to clean up cross-references to avoid cyclic references which prevents the java
     * garbage collector from cleaning up the object.
     *
     * @return true if successful
     */
    public boolean dispose() {
        super.dispose();
        // The parent is disposed first, then the Device reference is cleared.
        device = null;
        return true;
    }
};
