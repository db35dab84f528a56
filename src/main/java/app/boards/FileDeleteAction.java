package app.boards;

import app.storage.FrameStore;

import g.c.e0.a_2;

import java.io.File;

public final class FileDeleteAction implements a_2 {
    public final AnimatedFrameStore store;
    public final String key;
    public final String extension;

    public FileDeleteAction(AnimatedFrameStore store, String key, String extension) {
        this.store = store;
        this.key = key;
        this.extension = extension;
    }

    /**
     * Deletes the file only if it exists. The call in the finally block runs with the file's path
     * string as key even if delete throws.
     */
    @Override
    public final void run() {
        FrameStore frameStore = this.store.fileCache;
        File file = frameStore.getFile(this.key, this.extension);
        if (file.exists()) {
            e.b.b.a.a_2.E(file, frameStore.locks);
            try {
                file.delete();
            } finally {
                LockCache locks = frameStore.locks;
                String lockKey = String.valueOf(file);
                e.b.b.a.a_2.H(locks, lockKey, lockKey);
            }
        }
    }
}
