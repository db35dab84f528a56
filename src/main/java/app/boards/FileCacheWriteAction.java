/*
 * Action that deletes a board's frame cache directory while holding the LockCache write lock for
 * that directory's path.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.File;

import app.storage.FrameStore;
import app.image.AppUtils;

public final class FileCacheWriteAction implements Action {
    public final AnimatedFrameStore store;

    public final String boardId;

    public FileCacheWriteAction(AnimatedFrameStore store, String boardId) {
        this.store = store;
        this.boardId = boardId;
    }

    @Override
    public void run() {
        FrameStore fileCache = store.fileCache;
        File file = fileCache.getDir(boardId);
        // The lock key is the directory's path string, so readers using lockPath on the same File
        // contend with this delete.
        fileCache.locks.lockWrite(String.valueOf(file));
        try {
            AppUtils.deleteDirectory(file);
        } finally {
            // Unlocking in finally releases the write lock and its reference even when deletion
            // throws.
            LockCache lockCache = fileCache.locks;
            String path = String.valueOf(file);
            lockCache.unlockWrite(path);
        }
    }
}
