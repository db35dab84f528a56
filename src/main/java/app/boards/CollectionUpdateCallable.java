/*
 * Saves an edited collection and broadcasts the change. The collection is stored with the flag
 * false. CollectionSyncIntentService is then started with the collection-change action and the
 * collection as the "collection" extra, and a BoardCollectionEvent built from the collection alone
 * is posted through ClientHolder.
 */
package app.boards;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.core.ClientHolder;
import sandbox.art.sandbox.events.BoardCollectionEvent;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandbox.services.CollectionSyncIntentService;

public final class CollectionUpdateCallable implements Callable {
    public final BoardCollectionRepository repository;
    public final BoardCollection collection;

    public CollectionUpdateCallable(BoardCollectionRepository boardCollectionRepository, BoardCollection boardCollection) {
        this.repository = boardCollectionRepository;
        this.collection = boardCollection;
    }

    @Override
    public final Object call() throws IOException, BoardsRepositoryException {
        BoardCollectionRepository boardCollectionRepository = this.repository;
        BoardCollection boardCollection = this.collection;
        // If saving throws, the exception leaves call before the service starts or the event is
        // posted, so neither fires for a failed save.
        boardCollectionRepository.store.saveCollection(boardCollection, false);
        Context context = boardCollectionRepository.context;
        int i = CollectionSyncIntentService.defaultCode;
        Intent intent = new Intent(context, CollectionSyncIntentService.class);
        intent.setAction("sandbox.art.sandbox.services.collection.change");
        intent.putExtra("collection", boardCollection);
        context.startService(intent);
        ClientHolder.getInstance().post(new BoardCollectionEvent(boardCollection));
        return null;
    }
}
