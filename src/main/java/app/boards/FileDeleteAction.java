/*
 * Deletes one frame file from the FrameStore under a write lock on that file's path, doing nothing
 * when the file is absent.
 */
package app.boards;

import app.storage.FrameStore;

import io.reactivex.functions.Action;

import java.io.File;

public final class FileDeleteAction implements Action {
    public final AnimatedFrameStore store;
    public final String key;
    public final String extension;

    public FileDeleteAction(AnimatedFrameStore store, String key, String extension) {
        this.store = store;
        this.key = key;
        this.extension = extension;
    }

    @Override
    public final void run() {
        FrameStore frameStore = this.store.fileCache;
        File file = frameStore.getFrameFile(this.key, this.extension);
        // The existence check is made before locking, so a missing file skips the lock entirely.
        if (file.exists()) {
            // The lock key is the file's path string, which must match the key other FrameStore
            // users use for the same file.
            frameStore.locks.lockWrite(String.valueOf(file));
            try {
                file.delete();
            } finally {
                // The unlock is in finally so that a failing delete still releases the write lock.
                LockCache locks = frameStore.locks;
                String lockKey = String.valueOf(file);
                locks.unlockWrite(lockKey);
            }
        }
    }
}
