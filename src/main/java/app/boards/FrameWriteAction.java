package app.boards;

import g.c.e0.a_2;

import java.io.IOException;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;

public final class FrameWriteAction implements a_2 {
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

    /**
     * Each run writes the same frame for boardId; IOException reaches the caller.
     */
    @Override
    public void run() throws IOException {
        store.fileCache.saveFrame(boardId, frame);
    }
}
