// Stand-in for androidx.work.RxWorker (androidx.work:work-rxjava2, no version of which fits the
// work-runtime 2.7.1 used here): a ListenableWorker whose work is the Single that createWork()
// returns, subscribed on a background scheduler; its result completes the worker's future.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {

    private SingleFutureAdapter<Result> singleFutureAdapter;

    public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        singleFutureAdapter = new SingleFutureAdapter<>();
        createWork()
                .subscribeOn(getBackgroundScheduler())
                .observeOn(Schedulers.from(getTaskExecutor().getBackgroundExecutor()))
                .subscribe(singleFutureAdapter);
        return singleFutureAdapter.future;
    }

    /** The scheduler createWork() is subscribed on: the worker's background executor. */
    @NonNull
    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    @NonNull
    public abstract Single<Result> createWork();

    @Override
    public void onStopped() {
        super.onStopped();
        SingleFutureAdapter<Result> adapter = singleFutureAdapter;
        if (adapter != null) {
            adapter.dispose();
            singleFutureAdapter = null;
        }
    }

    /** Completes the future with the Single's result and disposes the Single when the future is cancelled. */
    static class SingleFutureAdapter<T> implements SingleObserver<T>, Runnable {

        final SettableFuture<T> future = SettableFuture.create();

        private Disposable disposable;

        SingleFutureAdapter() {
            future.addListener(this, new SynchronousExecutor());
        }

        @Override
        public void onSubscribe(Disposable d) {
            disposable = d;
        }

        @Override
        public void onSuccess(T t) {
            future.set(t);
        }

        @Override
        public void onError(Throwable e) {
            future.setException(e);
        }

        @Override
        public void run() {
            if (future.isCancelled()) {
                dispose();
            }
        }

        void dispose() {
            Disposable d = disposable;
            if (d != null) {
                d.dispose();
            }
        }
    }
}
