/*
 * Reads or writes an object through a ConfigFile, reporting success.
 */
package shiva.nm.core;

public interface 
Fileable 
{
public boolean
readFile(ConfigFile configFile);
public boolean
writeFile(ConfigFile configFile);
}
