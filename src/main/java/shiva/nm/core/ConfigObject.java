package shiva.nm.core;

import java.util.Vector;

import shiva.nm.device.event.ConfigDeviceEvent;
import shiva.nm.device.event.ConfigDeviceEventListener;
import shiva.nm.device.event.DeviceEventMulticaster;
import shiva.nm.deviceconfig.multi.MultiConfigObjects;
import shiva.nm.dialogs.utils.Assert;
import shiva.nm.primitives.Bool;
import shiva.nm.primitives.CombinePrimitives;
import shiva.nm.primitives.EditFlag;
import shiva.nm.primitives.Primitive;
import shiva.nm.primitives.PrimitiveOperation;
import shiva.nm.primitives.UpdatePrimitives;

/**
 * the base class for all device configuration classes.  These classes provide
 * a simplified interface to the client/server architecture.
 */
public abstract class ConfigObject extends ClientObject
implements Configurable, Cloneable, Copyable, Modifiable, Rebootable
{
    /**
     * All device and file I/O, copying and validation are delegated to this container.
     */
    protected Configurable container;
    protected boolean status;
    protected String name;
    protected boolean isModified;
    protected ConfigObject moveToObj;
    protected boolean rebootRequired = false;

    /**
     * Shared by every ConfigObject; writeFile and DeviceObject.writeSection both consult it.
     */
    protected static boolean writeModifiedOnly;

    protected static CombinePrimitives combine = new CombinePrimitives();
    protected static UpdatePrimitives update = new UpdatePrimitives();
    
    protected static ConfObjsCombineMultiDevice combineMultiDevice =
                     new ConfObjsCombineMultiDevice();
    
    protected static ConfObjsCombineMultiEntry combineMultiEntry =
                     new ConfObjsCombineMultiEntry();
    
    protected static ConfObjsUpdateMultiDevice updateMultiDevice =
                     new ConfObjsUpdateMultiDevice();
    
    protected static ConfObjsUpdateMultiEntry updateMultiEntry =
                     new ConfObjsUpdateMultiEntry();

    /**
     * Key under which the constructor stores the edit flag; DeviceObject.getPrimitiveNames always
     * leaves this name out of section reads and writes.
     */
    public final static String editFlagName = new String ("#EditFlag");

 /**
  * listener notified after each device read or write
  */
    protected ConfigDeviceEventListener configDeviceEventListener;

 /**
  * initialize the object
  *
  * @param the ConfigFile container or other Configurable
  */
    public ConfigObject(Configurable c) {
	super();
	this.container = c;
	isModified = false;
	// Stored as a param so setEditFlag and getEditFlag can read it back as a Bool.
	EditFlag editFlag = new EditFlag (null);
	this.set (editFlagName, editFlag);
    }


    /**
     * overridden to call dispose() on any of its associated objects
     *
     * @return true.
     */
    public boolean dispose() {
	super.dispose();
	// Disposes the container too when it is Disposable; afterwards the container is null and any
	// method that delegates to it will throw.
	if (container instanceof Disposable)
		((Disposable)container).dispose();
	container = null;
	return(true);
    }

    public void setEditFlag (boolean val) {
    	Bool editFlag = (Bool) this.get (editFlagName);
	editFlag.setValue (val);
    }

    public boolean getEditFlag() {
    	Bool editFlag = (Bool) this.get (editFlagName);
	return (editFlag.isTrue());
    }
    
 /**
  * get container
  *
  * @return container
  */
    public Configurable getContainer() {
        return(container);
    }

 /**
  * set modified flag
  *
  * @param value to set flag to
  */
    public void setModified (boolean val) {
        // Clears or sets the nested params as well, so a false here makes isModified() false until
        // something changes again.
        this.isModified = val;
	ParamObjects paramObjects = getParamObjects();
	paramObjects.setModified (val);
    }

 /**
  * get modified flag
  *
  * @return value of modified flag
  */
    public boolean isModified() {
        // True if either this object or any of its params reports a change.
        return (this.isModified || getParamObjects().isModified());
    }

 /**
  * set rebootRequired flag
  *
  * @param value to set flag to
  */
    public void setRebootRequired (boolean val) {
        this.rebootRequired = val;
    }

 /**
  * get rebootRequired flag
  *
  * @return value of rebootRequired flag
  */
    public boolean isRebootRequired() {
        // True if either this object or any of its params needs a reboot.
        return (this.rebootRequired ||
                getParamObjects().isRebootRequired());
    }
    
 /**
  * get section name
  *
  * @return name
  */
    public String getName() {
        return(name);
    }

 /**
  * set section name
  *
  * @param name
  */
    public void setName(String val) {
        this.name = val;
    }

 /**
  * status of last command
  */
    public boolean getStatus() {
        return(status);
    }

    public String toString() {
        return(
          super.toString() + "\n isModified=" +
          isModified() + "\n name=" +
          getName() + "\n status=" +
          getStatus());
    }

 /**
  * get from container
  *
  * @return result of read
  */
    public boolean readDevice() {
	boolean status;
	try {
	    synchronized (this) {
		// The result is kept in a local as well as the field so the value returned is this call's
		// own, even if another thread changes status after the lock is released.
		status = this.status = container.readDevice();
		// Cleared whenever the container read returns, whether it reported success or failure.
		isModified = false;
	    }
	    return (status);
	} finally {
	    // Runs in finally, so listeners hear of the read even when it throws; true marks a read.
	    if(configDeviceEventListener != null)
		configDeviceEventListener.processConfigDeviceEvent(new ConfigDeviceEvent(this, true));
	}
    }

 /**
  * set to container
  *
  * @return result of write
  */
    public boolean writeDevice() {
	boolean result;
	try {
	    synchronized (this) {
		// Unlike readDevice, a write leaves isModified unchanged.
		result = status = container.writeDevice();
	    }
	    return (result);
	} finally {
	    // false marks a write; this is sent even if the write throws.
	    if(configDeviceEventListener != null)
		configDeviceEventListener.processConfigDeviceEvent(new ConfigDeviceEvent(this, false));
	}
    }

 /**
  * load from file
  *
  * @param file
  * @return result of read
  */
    public synchronized boolean readFile(ConfigFile configFile) {
        status = container.readFile(configFile);
        isModified = false;
        return(status);
    }

 /**
  * set to file
  *
  * @param file to write to
  * @return result of write
  */
    public synchronized boolean writeFile(ConfigFile configFile) {
	// In modified-only mode an unchanged object skips the write and still reports success.
	if (isWriteModifiedOnly() && !isModified())
	        return (true);
        return (container.writeFile(configFile));
    }

 /**
  * copy object
  *
  * @return copy of object
  */
    public synchronized Object copy() {
	ClientObject co;
	// The copy comes from the container and must be a ClientObject, or the cast throws.
	co = (ClientObject)container.copy();
	return(co);
    }

 /**
  * clone object
  *
  * @return clone of object
  */
    public Object clone() {
        return(super.clone());
    }

 /**
  * clone object
  *
  * @param a new container
  * @return clone with new clientContainer
  */
    public Object clone (Configurable newContainer) {
        ConfigObject obj;
	// The plain clone keeps the same container; this overload then points the clone at the new
	// one.
	obj = (ConfigObject)clone();
        obj.container = newContainer;
	return (obj);
    }

 /**
  * checks for a valid object.
  *
  * @return true if whatsWrong() reports no errors
  */
    public boolean isValid() {
	// Only a null result counts as valid; an empty ErrorList is still treated as invalid.
	return (whatsWrong() == null);
    }

    public ErrorList whatsWrong() {
	return(container.whatsWrong());
    }

    /**
     * For each nested ConfigObject param, gathers the same ident from every object in
     * multiConfObjs. If any object lacks it, the param is set to null and the operation is skipped
     * for that child.
     */
    public void processConfObjs(Vector multiConfObjs,
                                ConfObjsOperation operation,
                                boolean isFinal) {
        ParamObjects paramList = this.getParamObjects();
        Vector confObjs = paramList.getClientObjectsOnly();
        for (int i = 0; i < confObjs.size (); i++) {
            ParamObject paramObj = (ParamObject)confObjs.elementAt (i);
            String ident = paramObj.getIdent();

            Vector objects = new Vector();
            for (int j = 0; j < multiConfObjs.size (); j++) {
                Object entry = ((ClientObject)multiConfObjs.elementAt (j)).get (ident);
                if (entry == null) {
                    paramObj.setParam (null);
                    break;
                }
                objects.addElement (entry);
            }
            ConfigObject confObj = (ConfigObject)paramObj.getParam();
            if (confObj != null)
                operation.perform (confObj, objects, isFinal);
        }
    }

    /**
     * The container must be a MultiConfigObjects. Primitives are combined first, then nested
     * objects, then the knockout hook runs on the combined result.
     */
    public void combineMultiDevice(Vector multiConfObjs) {
        Configurable container = getContainer();
        Assert.notFalse(container instanceof MultiConfigObjects);
        MultiConfigObjects obj = (MultiConfigObjects) container;
        obj.setRelatedObjects(multiConfObjs);
        multiConf(multiConfObjs, combine);
        processConfObjs(multiConfObjs, combineMultiDevice, true);
        multiDeviceKnockout();
    }

    /**
     * Hook for subclasses; runs last in combineMultiDevice. It does nothing here.
     */
    protected void multiDeviceKnockout(){
    }

    /**
     * Update runs in the reverse order of combine: nested objects first, then primitives.
     */
    public void updateMultiDevice(Vector multiConfObjs, boolean isFinal) {
        processConfObjs (multiConfObjs, updateMultiDevice, isFinal);
        multiConf(multiConfObjs, update);
    }

    public void combineMultiEntry(Vector multiConfObjs) {
        multiConf(multiConfObjs, combine);
        processConfObjs (multiConfObjs, combineMultiEntry, true);
        multiEntryKnockout();
    }

    protected void multiEntryKnockout(){
    }
    public void updateMultiEntry(Vector multiConfObjs) {
        processConfObjs (multiConfObjs, updateMultiEntry, true);
        multiConf(multiConfObjs, update);
    }

    /**
     * Primitive idents come from the first object only; an empty vector changes nothing. Each
     * primitive here is replaced by operation.action on its current value and the gathered values,
     * which may include nulls where an object lacks the ident.
     */
    public void multiConf(Vector multiConfObjs,
                          PrimitiveOperation operation) {
        if (multiConfObjs.size() == 0)
            return;
        ClientObject first = (ClientObject)multiConfObjs.elementAt(0);
        ParamObjects paramList = first.getParamObjects();
        Vector primitives = paramList.getPrimitivesOnly();
        for (int i = 0; i < primitives.size(); i++){
            ParamObject paramObj = (ParamObject)primitives.elementAt(i);
            String ident = paramObj.getIdent();
            Vector params = new Vector();
            for (int j = 0; j < multiConfObjs.size(); j++) {
                Object entry = ((ClientObject)multiConfObjs.elementAt (j)).get(ident);
                params.addElement(entry);
            }
            ParamObjects thisParamList = this.getParamObjects();
            thisParamList.set(ident,
                 operation.action((Primitive)this.get(ident), params));

        }
    }


    protected void setMoveToObj(ConfigObject obj){
        this.moveToObj = obj;
    }

    protected ConfigObject getMoveToObj(){
        return moveToObj;
    }


    public static void setWriteModifiedOnly(boolean state) {
    	writeModifiedOnly = state;
    }

    public static boolean isWriteModifiedOnly() {
    	return (writeModifiedOnly);
    }

   /**
     * Adds the specified device event listener to receive device events
     * from this object
     * @param l the device event listener
     */
    public void addDeviceEventListener(ConfigDeviceEventListener l) {
	// Listeners are chained by the multicaster, so several can be registered at once.
	configDeviceEventListener =  DeviceEventMulticaster.add(configDeviceEventListener, l);
    }

    /**
     * Removes the specified device event listener so that it no longer
     * receives device events from this object
     * @param l the device event listener
     */
    public void removeDeviceEventListener(ConfigDeviceEventListener l) {
	configDeviceEventListener = DeviceEventMulticaster.remove(configDeviceEventListener, l);
    }
}
