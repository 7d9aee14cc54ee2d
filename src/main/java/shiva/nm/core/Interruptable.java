/*
 * Requests, queries and clears an interrupt flag on an object.
 */
package shiva.nm.core;

public interface 
Interruptable
{
public void
interrupt();
public boolean
isInterrupted();
public void
clearIsInterrupted();
}
