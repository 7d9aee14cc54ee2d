package shiva.nm.core;

import com.pelberel.nm.core.data.DataSource;

import shiva.nm.utilities.Trace;

/**
 * Holds child stats objects. Only objects accepted by isValid() are ever added, inserted or set.
 */
public abstract class StatsList extends StatsObject {
    protected MyVector list;

    public StatsList(Statsable container) {
        super(container);
        list = new MyVector();
    }

    /**
     * Clears the list and refreshes the current object out of the qualifier.
     *
     * @param qualifier
     * @return true if successful
     */
    public synchronized boolean refresh(DataSource qualifier) {
        // Clearing first disposes the old children, so the refresh does not append to stale
        // entries.
        removeAllElements();
        return super.refresh(qualifier);
    }

    /**
     * Clears the list and reads this statsobject out of the device.
     *
     * @return true if successful
     */
    public synchronized boolean readDevice() {
        // Old children are disposed before the read, as in refresh().
        removeAllElements();
        return super.readDevice();
    }

    /**
     * check if the stats object should be added
     *
     * @return true if object should be added
     */
    abstract public boolean isValid(StatsObject p);

    /**
     * adds the element, if it is valid
     */
    public void addElement(StatsObject obj) {
        // Rejected objects are dropped without notice.
        if (isValid(obj)) {
            list.addElement(obj);
        }
    }

    public StatsObject createElement(Object index) {
        if (container instanceof DeviceObjectTable) {
            return ((DeviceObjectTable) container).createIndexedEntry(index);
        } else {
            Trace.error(this, "can't create element - container does not support this method!");
            return null;
        }
    }

    public StatsObject elementAt(int index) {
        return (StatsObject) list.elementAt(index);
    }

    /**
     * inserts the element, if it is valid
     */
    public void insertElementAt(StatsObject obj, int index) {
        if (isValid(obj)) {
            list.insertElementAt(obj, index);
        }
    }

    /**
     * Each child is disposed before the list is emptied, so removed children must not be used
     * afterwards.
     */
    public void removeAllElements() {
        for (int i = 0; i < size(); i++) {
            StatsObject statsObject = elementAt(i);
            statsObject.dispose();
        }
        list.removeAllElements();
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public void removeElementAt(int index) {
        // Unlike removeAllElements(), this does not dispose the removed object.
        list.removeElementAt(index);
    }

    public void setElementAt(StatsObject obj, int index) {
        // An invalid object leaves the current element at index in place.
        if (isValid(obj)) {
            list.setElementAt(obj, index);
        }
    }

    public int size() {
        return list.size();
    }

    public Object clone() {
        StatsList newSL = (StatsList) super.clone();

        // A fresh vector keeps the clone from sharing this object's list.
        newSL.list = new MyVector();

        for (int i = 0; i < size(); i++) {
            StatsObject o = (StatsObject) elementAt(i).copy();
            // Copies go through addElement(), so a copy that fails isValid() is left out.
            newSL.addElement(o);
        }

        return newSL;
    }

    public String toString() {
        String dump = super.toString();
        dump += "\n size=" + size();

        for (int i = 0; i < size(); i++) {
            dump += "\n*** Element " + i + "\n" + elementAt(i).toString();
        }
        return dump;
    }

    /**
     * returns ident for this object
     *
     * @return the class name
     */
    public String getIdent() {
        // getClass() returns the runtime class, so this is the concrete subclass name.
        return super.getClass().getName();
    }

    public boolean equals(Object other) {
        if (other instanceof StatsList) {
            StatsList otherList = (StatsList) other;
            return otherList.list.equals(list);
        } else {
            return false;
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
        // The null check makes a second dispose() a no-op for the list.
        if (list != null) {
            removeAllElements();
            list = null;
        }
        return super.dispose();
    }
};
