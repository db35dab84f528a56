package app.sync;

import java.util.concurrent.Callable;

import app.exchange.board.CollectionBoardsImporter;
import app.exchange.board.CollectionListCastMapper;
import app.exchange.board.CollectionModelMapper;
import app.exchange.board.CollectionsJsonLoader;
import app.exchange.board.ExchangeContext;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

/**
 * Builds the collection import from the unpacked collections JSON.
 */
public final class ImportCollectionsCallable implements Callable {
    public final ContentImporter importer;

    public ImportCollectionsCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentImporter contentImporter = this.importer;
        // CREATING_COLLECTIONS is reported before the chain is built.
        contentImporter.statusSubject.onNext(ContentImporter.Status.CREATING_COLLECTIONS);
        ExchangeContext exchangeContext = contentImporter.exchangeContext;
        CollectionsJsonLoader jsonLoader = new CollectionsJsonLoader(exchangeContext);
        // The JSON loader, list cast, model mapper and board importer are chained, and all of them
        // share the one exchange context.
        g.c.v collectionsSingle = new g.c.f0.e.d.h_2<>(jsonLoader).y(g.c.j0.a_2.c)
                .o(CollectionListCastMapper.INSTANCE).p(new CollectionModelMapper(exchangeContext))
                .l(new CollectionBoardsImporter(exchangeContext), 2).t(g.c.f0.e.d.e_2.a).A();
        return new g.c.f0.e.a.f_2<>(collectionsSingle);
    }
}
