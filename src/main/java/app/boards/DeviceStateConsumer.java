/*
 * Consumer that stores each received device state on the manager together with the elapsedRealtime
 * time it arrived.
 */
package app.boards;

import android.os.SystemClock;

import sandbox.art.sandbox.api.models.DeviceStateModel;
import io.reactivex.functions.Consumer;

public final class DeviceStateConsumer implements Consumer<DeviceStateModel> {
    public final DeviceStateManager manager;

    public DeviceStateConsumer(DeviceStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(DeviceStateModel deviceState) {
        manager.deviceState = deviceState;
        manager.lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
