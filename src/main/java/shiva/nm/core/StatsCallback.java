/*
 * Declares one callback method taking the originating StatsObject and an accompanying object.
 */
package shiva.nm.core;

public interface StatsCallback {
    public void readCallback(StatsObject source, Object object);
}
