/*
 * Slot selection that, besides its own number and name, holds a duplicate-free array of
 * SelectedLine objects. equals compares only number and name, equalsName only the name, and
 * equalsDeep additionally requires the same lines in any order. Lines are added and removed by
 * reallocating the array one element at a time, and the inner enumeration walks that live array.
 */
package shiva.nm.core;

import java.util.Enumeration;
import java.util.Vector;

import shiva.nm.utilities.Trace;

public class SelectedSlot extends SelectedItem {
    /**
     * Null until the first addLine and after removeAll; an empty array after the last removeLine;
     * getCount returns 0 for both.
     */
    SelectedLine[] selectedLines;

    class SelectedLinesEnumeration implements Enumeration {
        SelectedSlot slot;
        int count;

        SelectedLinesEnumeration(SelectedSlot slot) {
            this.slot = slot;
        }

        public boolean hasMoreElements() {
            return slot != null && slot.selectedLines != null && count < slot.selectedLines.length;
        }

        public Object nextElement() {
            return slot.selectedLines[count++];
        }
    }

    public SelectedSlot() {
    }

    public SelectedSlot(int number, String name) {
        super(number, name);
    }

    public int getCount() {
        return selectedLines == null ? 0 : selectedLines.length;
    }

    public boolean equals(Object other) {
        return other instanceof SelectedSlot && equals((SelectedSlot) other);
    }

    /**
     * Also reached from equals(Object) after the cast; the compared item must have a non-null
     * name, since its name receives the equals call.
     */
    public boolean equals(SelectedItem other) {
        return other instanceof SelectedSlot && other.number == number &&
                other.name.equals(name);
    }

    /**
     * Ignores the slot number; other must be non-null.
     */
    public boolean equalsName(SelectedSlot other) {
        return other.name.equals(name);
    }

    // compares if all lines are included as well
    public boolean equalsDeep(SelectedSlot other) {
        if (equals(other) && getCount() == other.getCount()) {
            if (getCount() > 0) {
                // calculate equality of lines
                Vector v = new Vector(other.getCount(), 0);
                Enumeration e = other.elements();
                while (e.hasMoreElements()) {
                    v.addElement(e.nextElement());
                }
                e = elements();
                while (e.hasMoreElements()) {
                    int index;
                    SelectedLine line = (SelectedLine) e.nextElement();
                    // indexOf goes through SelectedLine.equals(Object), so a match needs an equal
                    // number and name.
                    index = v.indexOf(line);
                    if (index != -1) {
                        try {
                            v.removeElementAt(index);
                        } catch (ArrayIndexOutOfBoundsException ex) {
                            // this should never happen
                            Trace.debug(getClass().getName() + ".equalsDeep(): Exception: " + ex + " - " + ex.getMessage());
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                return v.isEmpty();
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // call hasMoreElements() and nextElement() to iterate the enumeration
    public Enumeration elements() {
        return new SelectedLinesEnumeration(this);
    }

    // if a line with the same name and the same number already exists the line will not be added
    public boolean addLine(SelectedLine line) {
        if (line != null) {
            if (selectedLines == null) {
                selectedLines = new SelectedLine[1];
                selectedLines[0] = line;
                return true;
            } else {
                // Linear scan with SelectedLine's equality; the first equal line makes the add
                // fail without any change.
                for (int i = 0; i < selectedLines.length; i++) {
                    if (selectedLines[i].equals(line)) {
                        return false;
                    }
                }
                SelectedLine[] tmp = new SelectedLine[selectedLines.length + 1];
                System.arraycopy(selectedLines, 0, tmp, 0, selectedLines.length);
                tmp[tmp.length - 1] = line;
                selectedLines = tmp;
                return true;
            }
        } else {
            return false;
        }
    }

    public void removeAll() {
        selectedLines = null;
    }

    public boolean removeLine(SelectedLine line) {
        if (line != null && selectedLines != null) {
            for (int i = 0; i < selectedLines.length; i++) {
                if (selectedLines[i].equals(line)) {
                    // Shrinks by one: the i lines before the match are copied, then the tmp.length
                    // - i lines after it shift down one index.
                    SelectedLine[] tmp = new SelectedLine[selectedLines.length - 1];
                    System.arraycopy(selectedLines, 0, tmp, 0, i);
                    if (i + 1 < selectedLines.length) {
                        System.arraycopy(selectedLines, i + 1, tmp, i, tmp.length - i);
                    }
                    selectedLines = tmp;
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public String toString() {
        // Indented four spaces while each line's own text adds eight, so inside the slots list
        // dump the output reads as a tree.
        String strReturn = "    " + getClass().getName() +
                ": containing slot number: " + number + " and card name: " + name
                + " containing " + getCount() + " selected lines:\n";
        Enumeration e = elements();
        while (e.hasMoreElements()) {
            strReturn += e.nextElement().toString();
        }
        return strReturn;
    }
}
