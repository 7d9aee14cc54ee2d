package shiva.nm.utilities;

/**
 * Trace output. Errors and warnings go to standard error; debug output only when the system
 * property nm.debug is true.
 */
public class Trace {

  private static final boolean debugOn = Boolean.getBoolean("nm.debug");

  private Trace() {
  }

  public static void debug(String msg) {
    if (debugOn) System.err.println("DEBUG: " + msg);
  }

  public static void debug(Object source, String msg) {
    if (debugOn) debug(className(source) + ": " + msg);
  }

  public static void error(String msg) {
    System.err.println("ERROR: " + msg);
  }

  public static void error(Object source, String msg) {
    error(className(source) + ": " + msg);
  }

  public static void warning(String msg) {
    System.err.println("WARNING: " + msg);
  }

  public static void warning(Object source, String msg) {
    warning(className(source) + ": " + msg);
  }

  private static String className(Object source) {
    return (source == null) ? "null" : source.getClass().getName();
  }
}
