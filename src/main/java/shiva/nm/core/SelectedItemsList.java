/*
 * Keeps a duplicate-free set of SelectedItem objects in an array that is reallocated one element
 * larger or smaller on every add or remove. Duplicates are found through the items' own equals, so
 * addItem, contains, removeItem and equals all depend on how each SelectedItem subclass defines
 * equality. The inner enumeration reads the live array field, so it reflects any array that
 * replaces the old one.
 */
package shiva.nm.core;

import java.util.Enumeration;

public class SelectedItemsList {
    /**
     * Null until the first addItem and after removeAll; removing the last item leaves a
     * zero-length array instead, and getCount returns 0 for both.
     */
    SelectedItem[] selectedItems;

    /**
     * Each enumeration has its own cursor starting at 0; calling nextElement after hasMoreElements
     * turns false throws ArrayIndexOutOfBoundsException from the array access.
     */
    class SelectedItemsListEnumeration implements Enumeration {
        SelectedItemsList list;
        int count;

        SelectedItemsListEnumeration(SelectedItemsList list) {
            this.list = list;
        }

        public boolean hasMoreElements() {
            return list != null && list.selectedItems != null && count < list.selectedItems.length;
        }

        public Object nextElement() {
            return list.selectedItems[count++];
        }
    }

    public int getCount() {
        return selectedItems == null ? 0 : selectedItems.length;
    }

    /**
     * Equal counts plus every item of other found here mean both lists hold the same items in any
     * order, because addItem keeps each list duplicate-free; a null other gives false.
     */
    public boolean equals(SelectedItemsList other) {
        if (other != null && getCount() == other.getCount()) {
            Enumeration e = other.elements();
            while (e.hasMoreElements()) {
                if (!contains((SelectedItem) e.nextElement())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // compares the stored item with 'item', overwriting equals() is essential
    public boolean contains(SelectedItem item) {
        if (selectedItems != null) {
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i].equals(item)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    //call hasMoreElements() and nextElement() to iterate the enumeration
    public Enumeration elements() {
        return new SelectedItemsListEnumeration(this);
    }

    // if an equal item already exists the item will not be added
    public boolean addItem(SelectedItem item) {
        if (item != null) {
            if (selectedItems == null) {
                selectedItems = new SelectedItem[1];
                selectedItems[0] = item;
                return true;
            } else if (contains(item)) {
                return false;
            } else {
                // Grows by exactly one: the old n items are copied and the new item goes to index
                // n.
                SelectedItem[] tmp = new SelectedItem[selectedItems.length + 1];
                System.arraycopy(selectedItems, 0, tmp, 0, selectedItems.length);
                tmp[tmp.length - 1] = item;
                selectedItems = tmp;
                return true;
            }
        } else {
            return false;
        }
    }

    public void removeAll() {
        selectedItems = null;
    }

    public boolean removeItem(SelectedItem item) {
        if (item != null && selectedItems != null) {
            for (int i = 0; i < selectedItems.length; i++) {
                if (selectedItems[i].equals(item)) {
                    // Example with 4 items and a match at i = 1: tmp has length 3, index 0 is
                    // copied, then the 2 items from index 2 fill tmp indices 1 and 2. Only the
                    // first match is removed, and for a match at the last index the second copy is
                    // skipped.
                    SelectedItem[] tmp = new SelectedItem[selectedItems.length - 1];
                    System.arraycopy(selectedItems, 0, tmp, 0, i);
                    if (i + 1 < selectedItems.length) {
                        System.arraycopy(selectedItems, i + 1, tmp, i, tmp.length - i);
                    }
                    selectedItems = tmp;
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String toString() {
        String strReturn = getClass().getName() + ": containing " + getCount() + " items\n";
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            strReturn += e.nextElement().toString();
        }
        return strReturn;
    }
}
