/*
 * A selected hotspot, identified by number and name; two are equal only when the other is also a
 * SelectedHotspot with the same name and number.
 */
package shiva.nm.core;

public class SelectedHotspot extends SelectedItem {
  public SelectedHotspot() { }
  public SelectedHotspot(int number, String name) {
    super(number, name);
  }

  public boolean equals(SelectedItem otherHotspot) {
    return ((otherHotspot instanceof SelectedHotspot) &&
            otherHotspot.getName().equals(getName()) &&
            otherHotspot.getNumber() == getNumber());
  }
}
