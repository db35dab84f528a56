/*
 * Passes a change to the wrapped observer only if the owning SingleLiveEvent's pending flag is
 * set. compareAndSet clears the flag atomically, so when several wrappers observe, only the first
 * to run gets each value.
 */
package app.viewmodel;

import androidx.lifecycle.Observer;

/**
 * A simple wrapper observer that handles single event livedata.
 */
public final class SingleEventObserver<T> implements Observer<T> {
    public final SingleLiveEvent<T> liveEvent;
    public final Observer<? super T> observer;

    public SingleEventObserver(SingleLiveEvent<T> liveEvent, Observer<? super T> observer) {
        this.liveEvent = liveEvent;
        this.observer = observer;
    }

    @Override
    public final void onChanged(T t) {
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(t);
        }
    }
}
