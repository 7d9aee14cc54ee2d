/*
 * Services a ConfigList delegates to its container: entry validation, new entries, free-slot
 * lookup.
 */
package shiva.nm.core;

public interface ConfigListable extends Configurable
{
    ErrorList whatsWrongWithEntry(ConfigObject entry);
    ConfigObject newEntry();
    int findFree();
}
