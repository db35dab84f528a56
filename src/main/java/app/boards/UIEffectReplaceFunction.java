/*
 * Replaces a stored UI effect under an id and removes files the old version used that the new one
 * does not. It first prepares the new effect's paths and bitmaps and reads the old effect if one
 * can be read. It then deletes the old resource files and flare texture the new effect does not
 * share, and serializes the new effect to the id's file. Each file delete and the final write hold
 * that path's write lock from the storage's LockCache.
 */
package app.boards;

import io.reactivex.functions.Function;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Objects;

import app.storage.UIEffectStorage;
import sandbox.art.sandbox.repositories.entities.UIEffect;

public final class UIEffectReplaceFunction implements Function {
    public final UIEffectSource effectSource;
    public final UIEffect effect;
    public final String effectId;

    public UIEffectReplaceFunction(UIEffectSource effectSource, UIEffect effect, String effectId) {
        this.effectSource = effectSource;
        this.effect = effect;
        this.effectId = effectId;
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        UIEffectSource effectSource = this.effectSource;
        UIEffect effect = this.effect;
        String effectId = this.effectId;
        List list = (List) obj;
        // An exception while resolving paths or loading bitmaps for the new effect stops the
        // replacement before any file is deleted.
        effectSource.storage.resolvePaths(effect);
        effectSource.storage.loadBitmaps(effect);
        UIEffectStorage storage = effectSource.storage;
        String noTexture = null;
        UIEffect oldEffect = null;
        try {
            // Any read failure is treated as having no old effect, so cleanup is skipped and only
            // the new write happens.
            oldEffect = storage.readEffect(effectId);
        } catch (Exception e) {
            // no previously stored effect to clean up
        }
        if (oldEffect != null) {
            // Delete resources of the old effect that the new one no longer uses
            oldEffect.getResourcesFiles().removeAll(effect.getResourcesFiles());
            for (String path : oldEffect.getResourcesFiles()) {
                File file = new File(path);
                // Files that no longer exist are skipped without taking a lock.
                if (file.exists()) {
                    storage.locks.lockWrite(path);
                    try {
                        file.delete();
                    } finally {
                        storage.locks.unlockWrite(path);
                    }
                }
            }
            String oldTexture;
            if (oldEffect.getFlareEffect() != null && oldEffect.getFlareEffect().getTextureFile() != null) {
                oldTexture = oldEffect.getFlareEffect().getTextureFile();
            } else {
                oldTexture = null;
            }
            String newTexture = effect.getFlareEffect() != null && effect.getFlareEffect().getTextureFile() != null
                    ? effect.getFlareEffect().getTextureFile() : noTexture;
            // An old texture t1 is deleted when the new texture is t2 or absent; identical paths
            // keep the file.
            if (oldTexture != null && !Objects.equals(oldTexture, newTexture)) {
                File file = new File(oldTexture);
                if (file.exists()) {
                    LockCache lock = storage.locks;
                    // The reference count is raised and the write lock taken directly, and
                    // unlockWrite in the finally block releases both.
                    lock.incrementRef(oldTexture);
                    lock.getLock(oldTexture).writeLock().lock();
                    try {
                        file.delete();
                    } finally {
                        storage.locks.unlockWrite(oldTexture);
                    }
                }
            }
        }
        UIEffectStorage target = effectSource.storage;
        File file = target.effectFile(effectId);
        target.locks.lockWrite(String.valueOf(file));
        // The write replaces the whole file, and the lock is released in finally even if
        // serialization fails.
        try (ObjectOutputStream stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            stream.writeObject(effect);
        } finally {
            LockCache lock = target.locks;
            String path = String.valueOf(file);
            lock.unlockWrite(path);
        }
        return effect;
    }
}
