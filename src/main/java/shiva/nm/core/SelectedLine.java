/*
 * Line selection identified by number and name; two lines are equal only when both are
 * SelectedLine objects with the same number and an equal name, and the compared item's name must
 * be non-null.
 */
package shiva.nm.core;

public class SelectedLine extends SelectedItem {
    public SelectedLine() {
    }

    public SelectedLine(int number, String name) {
        super(number, name);
    }

    public boolean equals(Object other) {
        return other instanceof SelectedLine && equals((SelectedLine) other);
    }

    public boolean equals(SelectedItem other) {
        return other instanceof SelectedLine && other.number == number &&
                other.name.equals(name);
    }

    public String toString() {
        return "        " + getClass().getName() +
                ": containing line number: " + number + " and line name: " +
                name + "\n";
    }
}
