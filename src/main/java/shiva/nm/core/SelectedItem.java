package shiva.nm.core;

/**
 * A selected item of a device view, known by its number and its name.
 */
public class SelectedItem {
  protected int number;
  protected String name;

  public SelectedItem() {
  }

  public SelectedItem(int number, String name) {
    this.number = number;
    this.name = name;
  }

  public int getNumber() { return number; }

  public String getName() { return name; }

  /**
   * Items are equal when number and name match; subclasses narrow this to their own kind.
   */
  public boolean equals(SelectedItem other) {
    return other != null && other.number == number &&
           (name == null ? other.name == null : name.equals(other.name));
  }
}
