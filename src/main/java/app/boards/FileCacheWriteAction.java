package app.boards;

import g.c.e0.a_2;

import java.io.File;

import app.storage.FrameStore;
import app.image.AppUtils;

import support.common.util.helpers.ErrorDiffuser;

public final class FileCacheWriteAction implements a_2 {
    public final AnimatedFrameStore store;

    public final String boardId;

    public FileCacheWriteAction(AnimatedFrameStore store, String boardId) {
        this.store = store;
        this.boardId = boardId;
    }

    @Override
    public void run() {
        FrameStore fileCache = store.fileCache;
        File file = fileCache.getBoardDir(boardId);
        // Deletes the whole board directory while holding the write lock for its path.
        ErrorDiffuser.lockWrite(file, fileCache.lockCache);
        try {
            AppUtils.deleteFile(file);
        } finally {
            LockCache lockCache = fileCache.lockCache;
            String path = String.valueOf(file);
            ErrorDiffuser.unlockWrite(lockCache, path, path);
        }
    }
}
