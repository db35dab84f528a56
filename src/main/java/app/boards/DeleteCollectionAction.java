/*
 * Deletes a collection's local directory under the store's write lock and posts a REMOVE event.
 * When the collection has a server id and serverSync is set, it then starts
 * CollectionSyncIntentService with the delete action and that server id. The local delete always
 * comes first; the server request is only queued through the service.
 */
package app.boards;

import android.content.Context;
import android.content.Intent;

import io.reactivex.functions.Action;

import java.io.File;

import app.storage.CollectionStore;
import app.core.ClientHolder;
import app.image.AppUtils;

import sandbox.art.sandbox.events.BoardCollectionEvent;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandbox.services.CollectionSyncIntentService;

public final class DeleteCollectionAction implements Action {

    public final BoardCollectionRepository repository;
    public final BoardCollection collection;
    /**
     * When false, only the local copy is removed, even if the collection exists on the server.
     */
    public final boolean serverSync;

    public DeleteCollectionAction(BoardCollectionRepository repository,
                                  BoardCollection collection, boolean serverSync) {
        this.repository = repository;
        this.collection = collection;
        this.serverSync = serverSync;
    }

    @Override
    public final void run() {
        CollectionStore store = this.repository.store;
        String id = this.collection.getId();
        // The leading slash still resolves inside root, since File joins parent and child paths.
        File directory = new File(store.root, String.format("/%s", id));
        // The lock is keyed by the resolved path string, so other code must use the same
        // resolvePath call to contend for it.
        store.locks.lockWrite(AppUtils.resolvePath(store.root, id));
        try {
            // listFiles returns null when the directory does not exist, which makes deleting an
            // absent collection a no-op.
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            if (directory.exists()) {
                directory.delete();
            }
            // The event is posted while the write lock is still held, so listeners that read the
            // collection from disk block until the unlock.
            ClientHolder.getInstance()
                    .post(new BoardCollectionEvent(id, BoardCollectionEvent.Action.REMOVE));
        } finally {
            // Unlocking in finally keeps the lock released even if deletion or event posting
            // throws.
            store.locks.unlockWrite(AppUtils.resolvePath(store.root, id));
        }

        // Ask the sync service to delete the collection on the server as well
        if (this.collection.getServerId() != null && this.serverSync) {
            Context context = this.repository.context;
            String serverId = this.collection.getServerId();
            Intent intent = new Intent(context, CollectionSyncIntentService.class);
            // This action string selects the delete branch of the sync service.
            intent.setAction("sandbox.art.sandbox.services.collection.delete");
            intent.putExtra("collection", serverId);
            context.startService(intent);
        }
    }
}
