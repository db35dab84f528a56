/*
 * Saves a collection after a board was removed from it, then notifies the sync service and in-app
 * listeners. The collection is first written locally with the flag true.
 * CollectionSyncIntentService is then started with the change action and the collection as its
 * "collection" extra, and finally a BoardCollectionEvent tagged UPDATE_AFTER_REMOVE_BOARD is
 * posted through ClientHolder. CollectionUpdateCallable follows the same steps but saves with
 * false and posts a plain event.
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

public final class BoardRemovalCollectionCallable implements Callable {
    public final BoardCollectionRepository repository;
    public final BoardCollection collection;

    public BoardRemovalCollectionCallable(BoardCollectionRepository boardCollectionRepository, BoardCollection boardCollection) {
        this.repository = boardCollectionRepository;
        this.collection = boardCollection;
    }

    @Override
    public final Object call() throws IOException, BoardsRepositoryException {
        BoardCollectionRepository boardCollectionRepository = this.repository;
        BoardCollection boardCollection = this.collection;
        // A save failure throws out of call here, so neither the sync service nor the event fires
        // for it.
        boardCollectionRepository.store.saveCollection(boardCollection, true);
        Context context = boardCollectionRepository.context;
        int i = CollectionSyncIntentService.defaultCode;
        Intent intent = new Intent(context, CollectionSyncIntentService.class);
        intent.setAction("sandbox.art.sandbox.services.collection.change");
        intent.putExtra("collection", boardCollection);
        context.startService(intent);
        ClientHolder.getInstance().post(new BoardCollectionEvent(boardCollection.getId(), boardCollection, BoardCollectionEvent.Action.UPDATE_AFTER_REMOVE_BOARD));
        // Returns null, so callers learn only of completion or of the thrown IOException or
        // BoardsRepositoryException.
        return null;
    }
}
