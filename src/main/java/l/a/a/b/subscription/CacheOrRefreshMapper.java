/*
 * Maps each tick to the device state, ignoring the tick value. A cached model is reused when it
 * exists and is under 600000 ms (10 minutes) old by elapsedRealtime. Otherwise a refresh is
 * requested and the state is read after it completes.
 */
package l.a.a.b.subscription;

import android.os.SystemClock;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import app.boards.DeviceStateManager;

import sandbox.art.sandbox.api.models.DeviceStateModel;

public final class CacheOrRefreshMapper implements Function<Long, Maybe<DeviceStateModel>> {
    public final DeviceStateManager store;

    public CacheOrRefreshMapper(final DeviceStateManager store) {
        this.store = store;
    }

    @Override
    public final Maybe<DeviceStateModel> apply(final Long value) {
        final DeviceStateManager store = this.store;
        final boolean cached = store.deviceState != null && SystemClock.elapsedRealtime() - store.lastUpdateTime < 600000L;
        Maybe maybe;
        if (cached) {
            maybe = Maybe.just(store.deviceState);
        }
        else {
            final Completable request = store.requestDeviceState();
            final Maybe just = Maybe.fromCallable(new Callable<DeviceStateModel>() {
                @Override
                public DeviceStateModel call() {
                    // The state is read lazily so that the value set by the finished request is
                    // seen. A null state ends the Maybe empty rather than with an error.
                    return store.deviceState;
                }
            });
            maybe = request.andThen(just);
        }
        return maybe;
    }
}
