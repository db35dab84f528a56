package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instance of {@link MutableLiveData} class that allows to send notifications to only one subscriber
 * at a time while still having the benefits of lifecycle aware LiveData.
 *
 * @param <T> notification type.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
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
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }

        super.observe(owner, new SingleEventObserver<>(this, observer));
    }

    @Override
    public void setValue(T t) {
        // Set before super.k, so the flag is already true when wrappers receive t.
        pending.set(true);
        super.setValue(t);
    }
}
