/*
 * Action that saves a single animated frame for a board into the frame file cache, with
 * IOException surfacing as an error.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.IOException;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class FrameWriteAction implements Action {
    public final AnimatedFrameStore store;

    public final String boardId;

    public final AnimatedFrame frame;

    public FrameWriteAction(AnimatedFrameStore store,
                            String boardId,
                            AnimatedFrame frame) {
        this.store = store;
        this.boardId = boardId;
        this.frame = frame;
    }

    @Override
    public void run() throws IOException {
        store.fileCache.saveFrame(boardId, frame);
    }
}
