/*
 * Factory for StatsObject entries, either blank or built for an index.
 */
package shiva.nm.core;

public interface DeviceObjectTable {
public StatsObject createBlankEntry();
public StatsObject createIndexedEntry(Object index);
}
