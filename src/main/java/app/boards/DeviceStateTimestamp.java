/*
 * Consumer that only refreshes the manager's last update time on each device state and leaves the
 * stored state unchanged.
 */
package app.boards;

import android.os.SystemClock;

import sandbox.art.sandbox.api.models.DeviceStateModel;
import io.reactivex.functions.Consumer;

public final class DeviceStateTimestamp implements Consumer<DeviceStateModel> {
    public final DeviceStateManager manager;

    public DeviceStateTimestamp(DeviceStateManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(DeviceStateModel deviceStateModel) {
        manager.lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
