package app.viewmodel;

import b.o.q;

/**
 * A simple wrapper observer that handles single event livedata.
 */
public final class SingleEventObserver<T> implements q<T> {
    /**
     * Cleared by the first wrapper that forwards a value, so each value set through k is forwarded
     * only once.
     */
    public final SingleLiveEvent<T> liveEvent;
    public final q<? super T> observer;

    public SingleEventObserver(SingleLiveEvent<T> liveEvent, q<? super T> observer) {
        this.liveEvent = liveEvent;
        this.observer = observer;
    }

    /**
     * The compare-and-set clears pending while forwarding t. Of several wrappers on one event,
     * only the first to run forwards each value.
     */
    @Override
    public final void a(T t) {
        if (liveEvent.pending.compareAndSet(true, false)) {
            observer.a(t);
        }
    }
}
