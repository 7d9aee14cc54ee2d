/*
 * Keeps a list of SelectedSlot objects, each holding its own selected lines, and reports which
 * properties all slots share. Slots are matched by number and card name through contains; addSlot
 * merges the lines of a slot matching an existing one instead of storing it twice, and removeSlot
 * either drops a whole slot or only some of its lines. evaluate walks the slots once, narrowing a
 * bitmask of shared properties, and toString turns that mask into text.
 */
package shiva.nm.core;

import java.util.Enumeration;

public class SelectedSlotsList {
    /**
     * EMPTY and NOT_EQUAL are both 0, so a 0 from evaluate does not tell an empty list from slots
     * that share nothing; getCount does.
     */
    public static final int EMPTY = 0; // 0b000000000000000000000000000000
    public static final int NOT_EQUAL = 0; // different slots or cards or line numbers 
    public static final int SLOTS_EQUAL = 1; // 0b000000000000000000000000000001
    public static final int CARDS_EQUAL = 2; // 0b000000000000000000000000000010
    public static final int LINES_EQUAL = 4; // 0b000000000000000000000000000100
    public static final int INVALIDSLOT = -1;
    public static final int INVALIDLINE = -1;

    /**
     * Null until the first addSlot and after removeAll; removing the last slot leaves a
     * zero-length array; getCount returns 0 for either.
     */
    SelectedSlot[] selectedSlots;

    class SelectedSlotsListEnumeration implements Enumeration {
        SelectedSlotsList list;
        int count;

        SelectedSlotsListEnumeration(SelectedSlotsList list) {
            this.list = list;
        }

        public boolean hasMoreElements() {
            return list != null && list.selectedSlots != null && count < list.selectedSlots.length;
        }

        public Object nextElement() {
            return list.selectedSlots[count++];
        }
    }

    /* returns a bitmask (only the three lower bits are used) of SLOTS_EQUAL, CARDS_EQUAL and
     * LINES_EQUAL for each property that all slots share; for example 5 means that all slots
     * have the same number and the same selected line numbers; returns 0 if nothing is shared
     * or the list is empty
    */
    public int evaluate() {
        if (getCount() == 0) {
            return EMPTY;
        } else {
            // -1 and null mean no reference value has been taken yet; the first non-null slot
            // supplies the reference for each property.
            int slotNumber = -1, hasLines = -1;
            String cardName = null;
            int result = 0;
            int lineNumbers[] = null;
            // Starts at 7 with all three bits set; each bit is cleared at the first slot that
            // differs.
            result = SLOTS_EQUAL | CARDS_EQUAL | LINES_EQUAL;

            Enumeration e = elements();
            while (e.hasMoreElements()) {
                SelectedSlot slot = (SelectedSlot) e.nextElement();
                // Null entries are skipped and clear no bit.
                if (slot != null) {
                    // Each property is compared only while its bit is still set, so after a
                    // mismatch later slots are not checked for it.
                    if ((result & SLOTS_EQUAL) > 0) {
                        if (slotNumber == -1) {
                            slotNumber = slot.getNumber();
                        } else {
                            if (slotNumber != slot.getNumber()) {
                                result &= ~SLOTS_EQUAL;
                            }
                        }
                    }
                    if ((result & CARDS_EQUAL) > 0) {
                        if (cardName == null) {
                            cardName = slot.getName();
                        } else {
                            if (!cardName.equals(slot.getName())) {
                                result &= ~CARDS_EQUAL;
                            }
                        }
                    }
                    if ((result & LINES_EQUAL) > 0) {
                        // A first slot without lines clears LINES_EQUAL at once, so slots without
                        // lines are never reported as line-equal.
                        if (hasLines == -1) {
                            hasLines = slot.getCount();
                            if (hasLines > 0) {
                                lineNumbers = getLineNumbers(slot);
                            } else {
                                result &= ~LINES_EQUAL;
                            }
                        } else {
                            // A different line count clears the bit before any array is built.
                            if (hasLines == slot.getCount()) {
                                if (hasLines > 0) {
                                    if (!(identical(lineNumbers, getLineNumbers(slot)))) {
                                        result &= ~LINES_EQUAL;
                                    }
                                }
                            } else {
                                result &= ~LINES_EQUAL;
                            }
                        }
                    }

                }
                if (result == 0) {
                    break;
                }
            }
            return result;
        }
    }


    private boolean identical(int[] first, int[] second) {
        if (first != null && second != null && first.length == second.length) {
            for (int i = 0; i < first.length; i++) {
                if (first[i] != second[i]) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private int[] getLineNumbers(SelectedSlot slot) {
        int i, lineNumbers[];

        // Sized by getCount, then filled with the number of each non-null line in enumeration
        // order.
        lineNumbers = new int[slot.getCount()];
        i = 0;
        Enumeration l = slot.elements();
        while (l.hasMoreElements()) {
            SelectedLine line = (SelectedLine) l.nextElement();
            if (line != null) {
                lineNumbers[i++] = line.getNumber();
            }
        }
        return sortIntArray(lineNumbers);
    }

    /**
     * Sorts in place ascending and returns the same array: an out-of-order neighbour pair is
     * swapped and done set to 0, which the loop increment turns into 1, restarting the scan.
     * Example [3,1,2]: swap to [1,3,2], restart, swap to [1,2,3], then a clean pass ends the loop.
     */
    private int[] sortIntArray(int[] src) {
        for (int done = 1; done < src.length; done++) {
            if (src[done] < src[done - 1]) {
                int tmp = src[done];
                src[done] = src[done - 1];
                src[done - 1] = tmp;
                done = 0;
            }
        }
        return src;
    }

    public int getCount() {
        return selectedSlots == null ? 0 : selectedSlots.length;
    }

    public boolean equals(Object other) {
        return other instanceof SelectedSlotsList && equals((SelectedSlotsList) other);
    }

    /**
     * Matching goes through contains, so only slot number and card name are compared, not lines;
     * since addSlot merges slots with the same pair, equal counts plus containment mean the same
     * slots.
     */
    public boolean equals(SelectedSlotsList other) {
        if (other != null && getCount() == other.getCount()) {
            Enumeration e = other.elements();
            while (e.hasMoreElements()) {
                if (contains((SelectedSlot) e.nextElement()) == -1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // compares the stored item, overwriting equals() is essential
    public int contains(SelectedSlot item) {
        // Index of the first stored slot equal by number and card name, or -1; callers use the
        // index to reach the stored slot.
        if (selectedSlots != null) {
            for (int i = 0; i < selectedSlots.length; i++) {
                if (selectedSlots[i].equals(item)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    // as contains() but also compares lines of slots
    public int containsDeep(SelectedSlot item) {
        if (selectedSlots != null) {
            for (int i = 0; i < selectedSlots.length; i++) {
                if (selectedSlots[i].equalsDeep(item)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public int containsName(SelectedSlot item) {
        if (selectedSlots != null) {
            for (int i = 0; i < selectedSlots.length; i++) {
                // Matches on card name alone, so the first slot with that name is returned
                // whatever its number; item must be non-null.
                if (selectedSlots[i].equalsName(item)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    //call hasMoreElements() and nextElement() to iterate the enumeration
    public Enumeration elements() {
        return new SelectedSlotsListEnumeration(this);
    }

    /* if a slot with the same name, the same number, and same lines already exists the slot will 
     * not be added; if a slot with the same name and the same number exists then the lines are
     * added to this slot though
    */
    public boolean addSlot(SelectedSlot slot) {
        if (slot != null) {
            if (selectedSlots == null) {
                // The passed object itself is stored, so later changes to that slot show in the
                // list.
                selectedSlots = new SelectedSlot[1];
                selectedSlots[0] = slot;
                return true;
            } else {
                int index = contains(slot);
                if (index >= 0) {
                    if (containsDeep(slot) == -1) {
                        Enumeration e = slot.elements();
                        while (e.hasMoreElements()) {
                            selectedSlots[index].addLine((SelectedLine) e.nextElement());
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    SelectedSlot[] tmp = new SelectedSlot[selectedSlots.length + 1];
                    System.arraycopy(selectedSlots, 0, tmp, 0, selectedSlots.length);
                    tmp[tmp.length - 1] = slot;
                    selectedSlots = tmp;
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    public void removeAll() {
        selectedSlots = null;
    }

    public boolean removeSlot(SelectedSlot slot) {
        // Uses allLines false, so a passed slot carrying lines removes only those lines unless
        // they match the stored ones exactly.
        return removeSlot(slot, false);
    }

    /* if allLines is true the slot will be removed no matter what line numbers
     * are in the slot compared with the slot in the list; 
    */
    public boolean removeSlot(SelectedSlot slot, boolean allLines) {
        if (slot != null && selectedSlots != null) {
            for (int i = 0; i < selectedSlots.length; i++) {
                if (selectedSlots[i].equals(slot)) {
                    // slot found in list to be removed 
                    if (allLines || (slot.getCount() == 0)
                        || selectedSlots[i].equalsDeep(slot)) {
                        SelectedSlot[] tmp = new SelectedSlot[selectedSlots.length - 1];
                        System.arraycopy(selectedSlots, 0, tmp, 0, i);
                        if (i + 1 < selectedSlots.length) {
                            System.arraycopy(selectedSlots, i + 1, tmp, i, tmp.length - i);
                        }
                        selectedSlots = tmp;
                        return true;
                    } else {
                        // try to remove the lines of the passed slot from the stored slot
                        Enumeration e = slot.elements();
                        while (e.hasMoreElements()) {
                            if (!(selectedSlots[i].removeLine((SelectedLine) e.nextElement()))) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String toString() {
        String strReturn = getClass().getName() + ": containing " + getCount() +
                " slots\n";
        if (getCount() > 0) {
            // evaluate runs only for a non-empty list, so "nothing is the same" appears only when
            // slots exist but share nothing.
            int eval = evaluate();
            if ((eval & SLOTS_EQUAL) > 0) {
                strReturn += "  slot numbers are all the same\n";
            }
            if ((eval & CARDS_EQUAL) > 0) {
                strReturn += "  card names are all the same\n";
            }
            if ((eval & LINES_EQUAL) > 0) {
                strReturn += "  line numbers are all the same\n";
            }
            if (eval == 0) {
                strReturn += "  nothing is the same\n";
            }
        }
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            strReturn += e.nextElement().toString();
        }
        return strReturn;
    }
}
