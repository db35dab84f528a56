/*
 * Action that writes a board's animated frame index to the frame file cache. IOException
 * propagates to the surrounding Completable as an error.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.IOException;

import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class FrameIndexWriteAction implements Action {
    public final AnimatedFrameStore store;

    public final String boardId;

    public final AnimatedFrameIndex index;

    public FrameIndexWriteAction(AnimatedFrameStore store,
                                 String boardId,
                                 AnimatedFrameIndex index) {
        this.store = store;
        this.boardId = boardId;
        this.index = index;
    }

    @Override
    public void run() throws IOException {
        store.fileCache.saveIndex(boardId, index);
    }
}
