/*
 * Bundles a local collection store, the API client from ApiClient.getInstance and the context, and
 * turns each collection operation into a lazy Rx stream. Each method builds a helper that receives
 * this repository, so the helper can reach the three public fields when the stream is subscribed.
 * Nothing runs at call time. Writes are composed with a BoardCollectionMapper keyed by the
 * collection's id.
 */
package app.boards;

import android.content.Context;

import io.reactivex.Completable;

import app.api.client.ApiClient;
import app.storage.CollectionStore;

import sandbox.art.sandbox.repositories.entities.BoardCollection;
import io.reactivex.Observable;

public class BoardCollectionRepository {
    public final CollectionStore store;
    public final ApiClient boardStore;
    public final Context context;

    public BoardCollectionRepository(Context context) {
        this.store = new CollectionStore(context);
        this.boardStore = ApiClient.getInstance(context);
        this.context = context;
    }

    public Observable<ListHolder<BoardCollection>> loadCollections(String cursor, int limit) {
        // Emits the loader's page for the given cursor and limit once per subscription, with
        // SingleBackgroundTransformer.INSTANCE applied to the whole stream.
        return Observable.<ListHolder<BoardCollection>>fromCallable(
                new CollectionListLoader(this, cursor, limit))
                .compose(SingleBackgroundTransformer.INSTANCE);
    }

    public Completable saveCollection(BoardCollection collection, boolean multipart) {
        return Completable.fromAction(new DeleteCollectionAction(this, collection, multipart))
                .compose(new BoardCollectionMapper(collection.getId())
                );
    }

    public Completable update(BoardCollection collection) {
        return Completable.fromCallable(new CollectionUpdateCallable(this, collection))
                .compose(new BoardCollectionMapper(collection.getId()));
    }

    public Completable save(BoardCollection collection) {
        return Completable.fromCallable(new BoardRemovalCollectionCallable(this, collection))
                .compose(new BoardCollectionMapper(collection.getId()));
    }
}
