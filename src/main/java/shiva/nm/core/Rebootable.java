/*
 * Reads and sets whether an object needs a reboot.
 */
package shiva.nm.core;

public interface 
Rebootable 
{
public boolean
isRebootRequired();

public void
setRebootRequired(
  boolean val);
}
