package shiva.nm.core;

import com.pelberel.nm.core.ProgressIndicator;
import com.pelberel.nm.core.ProgressParams;

import shiva.nm.device.Device;

public abstract class StatsDeviceObject1 extends StatsDeviceObject implements ProgressIndicator {

    public StatsDeviceObject1(Device container) {
        super(container);
    }

    // intentionally does nothing
    public void updateProgress(ClientObject co, ProgressParams p) {

    }

    // forwards the progress to the client object, errors are ignored
    public void updateProgress(ProgressParams p) {
        // If clientObject is null or not a ProgressIndicator, the resulting exception is swallowed
        // and the update is lost.
        try {
            ((ProgressIndicator) clientObject).updateProgress(p);
        } catch (Exception e) {
        }
    }
}
