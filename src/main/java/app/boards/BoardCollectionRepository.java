package app.boards;

import android.content.Context;

import g.c.a_2;

import app.api.client.ApiClient;
import app.storage.CollectionStore;

import sandbox.art.sandbox.repositories.entities.BoardCollection;

/**
 * Collection operations backed by the local CollectionStore and the shared ApiClient instance.
 */
public class BoardCollectionRepository {
    public final CollectionStore store;
    public final ApiClient boardStore;
    public final Context context;

    public BoardCollectionRepository(Context context) {
        this.store = new CollectionStore(context);
        this.boardStore = ApiClient.getInstance(context);
        this.context = context;
    }

    /**
     * Loads one page of collections by cursor and limit, with SingleBackgroundTransformer applied.
     */
    public g.c.p<ListHolder<BoardCollection>> loadCollections(String cursor, int limit) {
        return new g.c.f0.e.d.h_2<ListHolder<BoardCollection>>(
                new CollectionListLoader(this, cursor, limit))
                .g(SingleBackgroundTransformer.instance);
    }

    /**
     * Each mutating method applies BoardCollectionMapper with the collection id.
     * collection.getId() runs while the chain is built, so a null collection throws at once.
     */
    public a_2 saveCollection(BoardCollection collection, boolean multipart) {
        return new g.c.f0.e.a.d_2(new DeleteCollectionAction(this, collection, multipart))
                .f(new BoardCollectionMapper(collection.getId())
                );
    }

    public a_2 deleteCollection(BoardCollection collection) {
        return new g.c.f0.e.a.e_2(new CollectionUpdateCallable(this, collection))
                .f(new BoardCollectionMapper(collection.getId()));
    }

    public a_2 archiveCollection(BoardCollection collection) {
        return new g.c.f0.e.a.e_2(new BoardRemovalCollectionCallable(this, collection))
                .f(new BoardCollectionMapper(collection.getId()));
    }
}
