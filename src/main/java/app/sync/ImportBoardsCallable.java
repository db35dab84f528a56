package app.sync;

import java.util.concurrent.Callable;

import app.boards.BoardCollectionRepository;
import app.boards.CollectionToBoardMapper;
import app.boards.ListCast;
import app.boards.ListUnwrapper;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

/**
 * Turns every stored collection into its boards through CollectionToBoardMapper.
 */
public final class ImportBoardsCallable implements Callable {
    public final ContentImporter importer;

    public ImportBoardsCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BoardCollectionRepository collectionRepository = this.importer.collectionRepository;
        g.c.p collections = collectionRepository.getCollections(null, Integer.MAX_VALUE);
        ListUnwrapper unwrapper = ListUnwrapper.INSTANCE;
        // Lists are unwrapped and cast before the boards are mapped from them.
        g.c.v boardsSingle = new g.c.f0.e.d.o<>(collections, unwrapper).o(ListCast.INSTANCE)
                .k(new CollectionToBoardMapper(collectionRepository)).A();
        return new g.c.f0.e.a.f_2<>(boardsSingle);
    }
}
