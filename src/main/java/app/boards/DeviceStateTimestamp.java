package app.boards;

import android.os.SystemClock;

import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class DeviceStateTimestamp implements g.c.e0.d_2<DeviceStateModel> {
    public final DeviceStateManager manager;

    public DeviceStateTimestamp(DeviceStateManager manager) {
        this.manager = manager;
    }

    /**
     * Only the timestamp moves; the manager's stored deviceState is left as it was.
     */
    @Override
    public void accept(DeviceStateModel deviceStateModel) {
        manager.lastUpdateTime = SystemClock.elapsedRealtime();
    }
}
