/*
 * Moves a Maybe's subscription work to the IO scheduler and delivers its result on the Android
 * main thread.
 */
package app.boards;

import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class IoMaybeTransformer implements MaybeTransformer {
    public static final IoMaybeTransformer INSTANCE = new IoMaybeTransformer();
    /**
     * A second name for the same shared instance; both fields refer to one object.
     */
    public static final IoMaybeTransformer instance = INSTANCE;

    public final MaybeSource apply(Maybe maybe) {
        Scheduler scheduler = Schedulers.io();
        // Fails fast with a clear message if the IO scheduler is null.
        Objects.requireNonNull(scheduler, "scheduler is null");
        return maybe.subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
