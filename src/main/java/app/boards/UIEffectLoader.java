/*
 * Reads a serialized UI effect from its file in effect storage while holding the file's read lock,
 * then resolves its paths and loads its bitmaps. It returns null when no effect file exists.
 */
package app.boards;

import app.storage.UIEffectStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.entities.UIEffect;

public final class UIEffectLoader implements Callable {
    public final UIEffectSource cache;
    public final String key;

    public UIEffectLoader(UIEffectSource cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final Object call() throws IOException, ClassNotFoundException {
        UIEffectSource cache = this.cache;
        String path = this.key;
        UIEffectStorage storage = cache.storage;
        File file = storage.effectFile(path);
        UIEffect effect;
        if (file.exists()) {
            // The effect file is read under its read lock.
            storage.locks.lockRead(String.valueOf(file));
            try {
                try (ObjectInputStream decoder = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                    effect = (UIEffect) decoder.readObject();
                }
            } catch (Throwable e) {
                storage.locks.unlockRead(String.valueOf(file));
                throw e;
            }
            LockCache locks = storage.locks;
            String lockKey = String.valueOf(file);
            // On success, the lock is released by hand: the key's read lock is unlocked and then
            // its reference count is decremented.
            locks.getLock(lockKey).readLock().unlock();
            locks.decrementRef(lockKey);
            // Path resolution and bitmap loading run after the lock is released, so they work on
            // the decoded object, not on the file.
            storage.resolvePaths(effect);
            storage.loadBitmaps(effect);
        } else {
            effect = null;
        }
        return effect;
    }
}
