/*
 * Runs a Completable's work on the IO scheduler and delivers completion or error on the Android
 * main thread.
 */
package app.boards;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class IoSchedulerTransformer implements CompletableTransformer {
    public static final IoSchedulerTransformer INSTANCE = new IoSchedulerTransformer();
    public static final IoSchedulerTransformer instance = INSTANCE;

    @Override
    public final CompletableSource apply(Completable completable) {
        // subscribeOn places the upstream work on IO, and observeOn moves only the terminal signal
        // to the main thread.
        return completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
