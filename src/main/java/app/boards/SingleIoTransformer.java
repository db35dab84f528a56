/*
 * Runs a Single's work on the IO scheduler and delivers its value or error on the Android main
 * thread.
 */
package app.boards;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

public final class SingleIoTransformer implements SingleTransformer {
    public static final SingleIoTransformer INSTANCE = new SingleIoTransformer();
    /**
     * A second name for the same shared instance, not a separate transformer.
     */
    public static final SingleIoTransformer instance = INSTANCE;

    @Override
    public final SingleSource apply(Single single) {
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
