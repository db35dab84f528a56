/*
 * Consumer that puts a freshly received DeviceStateModel into DeviceStateManager.deviceState, the
 * field that DeviceStateCallable reads back.
 */
package app.boards;

import java.util.Objects;

import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateUpdateConsumer implements Consumer {
    public final DeviceStateManager deviceStateManager;

    public DeviceStateUpdateConsumer(DeviceStateManager deviceStateManager) {
        this.deviceStateManager = deviceStateManager;
    }

    @Override
    public final void accept(Object obj) {
        DeviceStateManager deviceStateManager = this.deviceStateManager;
        DeviceStateModel deviceStateModel = (DeviceStateModel) obj;
        // Objects.equals tolerates a null current state, and an equal model leaves the existing
        // instance in place instead of swapping it.
        if (!Objects.equals(deviceStateManager.deviceState, deviceStateModel)) {
            deviceStateManager.deviceState = deviceStateModel;
        }
    }
}
