/*
 * Publishes CREATING_COLLECTIONS and returns a Completable that recreates the collections
 * described in the unpacked archive. CollectionsJsonLoader reads the list on the io scheduler, and
 * each entry becomes a model through CollectionModelMapper. CollectionBoardsImporter then imports
 * that collection's boards.
 */
package app.sync;

import java.util.concurrent.Callable;

import app.exchange.board.CollectionBoardsImporter;
import app.exchange.board.CollectionListCastMapper;
import app.exchange.board.CollectionModelMapper;
import app.exchange.board.CollectionsJsonLoader;
import app.exchange.board.ExchangeContext;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;
import io.reactivex.Observable;

public final class ImportCollectionsCallable implements Callable {
    public final ContentImporter importer;

    public ImportCollectionsCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentImporter contentImporter = this.importer;
        contentImporter.statusSubject.onNext(ContentImporter.Status.CREATING_COLLECTIONS);
        ExchangeContext exchangeContext = contentImporter.exchangeContext;
        CollectionsJsonLoader jsonLoader = new CollectionsJsonLoader(exchangeContext);
        Single collectionsSingle = Observable.fromCallable(jsonLoader).subscribeOn(Schedulers.io())
                .flatMapIterable(CollectionListCastMapper.INSTANCE).flatMapSingle(new CollectionModelMapper(exchangeContext))
                .flatMap(new CollectionBoardsImporter(exchangeContext), 2).onErrorResumeNext(Observable.empty()).toList();
        return Completable.fromSingle(collectionsSingle);
    }
}
