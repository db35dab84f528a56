/*
 * Deletes the board stored under the captured id from the uploader's storage, then posts a
 * board-change event with the REMOVE action.
 */
package app.boards;

import app.core.ClientHolder;
import app.event.BoardChangeEvent;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.events.StorageEvent;

public final class CacheFileRemoveAction implements Action {
    public final BoardUploader cache;
    public final String key;

    public CacheFileRemoveAction(BoardUploader cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void run() {
        BoardUploader cache = this.cache;
        String boardId = this.key;
        cache.storage.deleteBoard(boardId);
        // The event is posted only after deleteBoard returns, so no event is sent if the deletion
        // throws.
        ClientHolder.getInstance().post(new BoardChangeEvent(boardId, StorageEvent.Action.REMOVE));
    }
}
