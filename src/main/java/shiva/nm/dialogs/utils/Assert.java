package shiva.nm.dialogs.utils;

/**
 * Checks of conditions that must hold; a false condition throws an IllegalStateException.
 */
public class Assert {

  private Assert() {
  }

  public static void notFalse(boolean condition) {
    if (!condition) throw new IllegalStateException("Assertion failed");
  }

  public static void True(boolean condition) {
    notFalse(condition);
  }
}
