/*
 * Loads every board collection and maps each one to its boards through CollectionToBoardMapper,
 * gathering the results into one list. Completable.fromSingle discards that list, so the caller
 * learns only whether every mapping finished or one of them failed.
 */
package app.sync;

import java.util.concurrent.Callable;

import app.boards.BoardCollectionRepository;
import app.boards.CollectionToBoardMapper;
import app.boards.ListCast;
import app.boards.ListUnwrapper;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.Completable;

public final class ImportBoardsCallable implements Callable {
    public final ContentImporter importer;

    public ImportBoardsCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BoardCollectionRepository collectionRepository = this.importer.collectionRepository;
        Observable collections = collectionRepository.loadCollections(null, Integer.MAX_VALUE);
        ListUnwrapper unwrapper = ListUnwrapper.instance;
        // Each emitted value is unwrapped, cast to a list and flattened, so each collection is
        // mapped on its own.
        Single boardsSingle = collections.map(unwrapper).flatMapIterable(ListCast.INSTANCE)
                .flatMap(new CollectionToBoardMapper(collectionRepository)).toList();
        return Completable.fromSingle(boardsSingle);
    }
}
