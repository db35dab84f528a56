/*
 * Callable that returns the DeviceStateManager's deviceState as it stands when called, not when
 * this object was built.
 */
package app.boards;

import java.util.concurrent.Callable;

public final class DeviceStateCallable implements Callable {
    public final DeviceStateManager deviceStateManager;

    public DeviceStateCallable(DeviceStateManager deviceStateManager) {
        this.deviceStateManager = deviceStateManager;
    }

    @Override
    public final Object call() {
        return this.deviceStateManager.deviceState;
    }
}
