package app.boards;

import g.c.e0.a_2;

import java.io.IOException;

import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public final class FrameIndexWriteAction implements a_2 {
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

    /**
     * Each run writes the same index for boardId; IOException reaches the caller.
     */
    @Override
    public void run() throws IOException {
        store.fileCache.saveIndex(boardId, index);
    }
}
