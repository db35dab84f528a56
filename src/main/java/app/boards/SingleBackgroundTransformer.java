/*
 * Runs an Observable's subscription on the IO scheduler and emits its items on the Android main
 * thread.
 */
package app.boards;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public final class SingleBackgroundTransformer implements ObservableTransformer {
    public static final SingleBackgroundTransformer INSTANCE = new SingleBackgroundTransformer();

    /**
     * Each item hops to the main thread, so slow main-thread consumers delay delivery but not the
     * IO work.
     */
    public final ObservableSource apply(Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
