package shiva.nm.core;

/**
 * an object that can be copied
 */
public interface Copyable {
 /**
  * make and return a copy of an object
  *
  */
    public Object copy();
}
