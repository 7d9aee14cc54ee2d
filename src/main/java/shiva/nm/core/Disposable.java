package shiva.nm.core;

/**
 * An object that releases its references (and those of the objects it owns) when it is no longer
 * needed, so that cyclic references do not keep it from the garbage collector.
 */
public interface Disposable {
  /**
   * @return true when the object has been disposed
   */
  public boolean dispose();
}
