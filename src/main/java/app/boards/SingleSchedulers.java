/*
 * Shared transformer that subscribes a Single on the computation scheduler and delivers its result
 * on the Android main thread.
 */
package app.boards;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

public final class SingleSchedulers implements SingleTransformer {
    public static final SingleSchedulers instance = new SingleSchedulers();

    @Override
    public SingleSource apply(Single upstream) {
        return upstream.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
