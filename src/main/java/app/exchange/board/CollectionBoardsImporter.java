/*
 * Takes a pair of a collection and its exchange model, loads every board listed in the collection,
 * and fills in missing previews. It then hands the collected list, together with the original
 * pair, to CollectionPairMapper.
 */
package app.exchange.board;

import android.util.Pair;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class CollectionBoardsImporter implements Function {
    public final ExchangeContext importContext;

    public CollectionBoardsImporter(ExchangeContext importContext) {
            this.importContext = importContext;
        }

        @Override
    public final Object apply(Object obj) {
        ExchangeContext context = importContext;
        Pair it = (Pair) obj;
            // Boards load on io with at most 10 loads at once, and a board whose load fails is
            // dropped by the empty fallback instead of failing the whole collection. Previews are
            // prepared on computation, and toList waits for every board. Because flatMap merges
            // results as they arrive, the list order can differ from the collection's id order.
            Single pipe = Observable.just(
                    ((BoardCollection) it.first).getBoardIds()
            )
            .subscribeOn(Schedulers.io())
            .flatMapIterable(ListCastMapper.INSTANCE)
            .flatMap(id -> Observable.just(id)
                    .flatMap(new BoardIdLoader(context))
                    .onErrorResumeNext(Observable.empty()), 10)
            .observeOn(Schedulers.computation())
            .doOnNext(new BoardPreviewPreparer(context))
            .toList();
        return pipe.flatMapObservable(new CollectionPairMapper(context, it));
    }
}
