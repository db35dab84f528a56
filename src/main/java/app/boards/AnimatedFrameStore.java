package app.boards;

import android.content.Context;

import g.c.a_2;

import app.storage.FrameStore;

import sandbox.art.sandbox.repositories.entities.AnimatedFrame;
import sandbox.art.sandbox.repositories.entities.AnimatedFrameIndex;

public class AnimatedFrameStore implements StorageMarker {
    public final FrameStore fileCache;

    public AnimatedFrameStore(Context context) {
        this.fileCache = new FrameStore(context);
    }

    public a_2 saveFrame(String id, AnimatedFrame frame) {
        FrameWriteAction action = new FrameWriteAction(this, id, frame);
        a_2 completable = new g.c.f0.e.a.d_2(action);
        // The frame's own id, not the board id, goes to BoardCollectionMapper.
        String frameId = frame.getId();
        return completable.f(new BoardCollectionMapper(frameId));
    }

    public a_2 saveFrameIndex(String boardId, AnimatedFrameIndex index) {
        // The result of copyForSaving is what gets written, not the caller's index.
        AnimatedFrameIndex frameIndex = index.copyForSaving();

        return new g.c.f0.e.a.d_2(new FrameIndexWriteAction(this, boardId, frameIndex))
                .f(new BoardCollectionMapper(boardId));
    }
}
