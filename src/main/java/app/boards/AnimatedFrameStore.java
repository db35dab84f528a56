/*
 * Wraps frame and frame-index writes to a FrameStore in deferred Completables. Each write runs
 * only when the returned Completable is subscribed, and it is then composed with
 * BoardCollectionMapper for the board id.
 */
package app.boards;

import android.content.Context;

import io.reactivex.Completable;

import app.storage.FrameStore;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public class AnimatedFrameStore implements StorageMarker {
    /**
     * Shared with the file actions and read tasks in this package, which reach FrameStore through
     * this field.
     */
    public final FrameStore fileCache;

    public AnimatedFrameStore(Context context) {
        this.fileCache = new FrameStore(context);
    }

    /**
     * Both id and frame go to FrameWriteAction, which runs on subscription.
     */
    public Completable saveFrame(String id, AnimatedFrame frame) {
        FrameWriteAction action = new FrameWriteAction(this, id, frame);
        Completable completable = Completable.fromAction(action);
        // The board id, not the frame's own id, goes to BoardCollectionMapper.
        return completable.compose(new BoardCollectionMapper(id));
    }

    public Completable saveFrameIndex(String boardId, AnimatedFrameIndex index) {
        // The index is written as a copy made for saving, so the caller's index object is not the
        // one handed to the writer.
        AnimatedFrameIndex frameIndex = index.copyForSaving();

        return Completable.fromAction(new FrameIndexWriteAction(this, boardId, frameIndex))
                .compose(new BoardCollectionMapper(boardId));
    }
}
