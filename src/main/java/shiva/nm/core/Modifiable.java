/*
 * Reads and sets whether an object has been modified.
 */
package shiva.nm.core;

public interface 
Modifiable 
{
public boolean
isModified();
public void
setModified(boolean val);
}
