package app.viewmodel;

import android.util.Log;

import b.o.i_2;
import b.o.p;
import b.o.q;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instance of {@link p} class that allows to send notifications to only one subscriber
 * at a time while still having the benefits of lifecycle aware LiveData.
 *
 * @param <T> notification type.
 */
public class SingleLiveEvent<T> extends p<T> {
    private static final String TAG = "SingleLiveEvent";

    /**
     * Set by k before the value goes out, and cleared by the single wrapper that forwards it.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Every observer is wrapped, so only one of them forwards each value. This only warns when e()
     * reports that others are already registered.
     */
    @Override
    public void f(i_2 owner, final q<? super T> observer) {
        if (e()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        super.f(owner, new SingleEventObserver<>(this, observer));
    }

    @Override
    public void k(T t) {
        // Set before super.k, so the flag is already true when wrappers receive t.
        pending.set(true);
        super.k(t);
    }
}
