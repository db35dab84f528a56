/*
 * RxJava function that, for a pair of a stored collection and its exchange model, saves the
 * collection through the file store and then runs a date update on the I/O scheduler, returning
 * the combined work as an observable.
 */
package app.exchange.board;

import android.util.Pair;

import java.util.List;

import sandbox.art.sandbox.device_content_sync.models.CollectionExchangeModel;
import sandbox.art.sandbox.repositories.entities.BoardCollection;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class CollectionPairMapper implements Function {
    public final ExchangeContext context;
    public final Pair pair;

    public CollectionPairMapper(ExchangeContext context, Pair pair) {
        this.context = context;
        this.pair = pair;
    }

    @Override
    public final Object apply(Object input) {
        ExchangeContext context = this.context;
        Pair pair = this.pair;
        List list = (List) input;
        // pair.first must be a BoardCollection and pair.second a CollectionExchangeModel, or the
        // casts throw ClassCastException.
        Completable saveCompletable = context.fileStore.update((BoardCollection) pair.first);
        BoardCollection collection = (BoardCollection) pair.first;
        CollectionExchangeModel model = (CollectionExchangeModel) pair.second;
        CollectionDateUpdater syncAction = new CollectionDateUpdater(context, model, collection);
        // The date update starts only after the save completes; if the save fails, the update is
        // skipped and the error reaches the observable, which never emits items either way.
        return saveCompletable.andThen(Completable.fromAction(syncAction).subscribeOn(Schedulers.io())).toObservable();
    }
}
