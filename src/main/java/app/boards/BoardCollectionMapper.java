/*
 * Transformer that shifts a Completable's subscription work onto the executor that KeyedExecutors
 * returns for executorKey and delivers completion or error on the Android main thread.
 */
package app.boards;

import l.a.a.l.executors.KeyedExecutors;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class BoardCollectionMapper implements CompletableTransformer {
    public final String executorKey;

    public BoardCollectionMapper(String executorKey) {
        this.executorKey = executorKey;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // Work sharing the same key is handed to the executor returned for that key.
        return upstream
                .subscribeOn(Schedulers.from(KeyedExecutors.KeyedExecutorsHolder.instance.executorFor(executorKey)))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
