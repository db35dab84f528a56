/*
 * Keeps UI effects in the app's private ui_effect folder. Each effect is a Java-serialized
 * UIEffect in name.eff, and its images are PNGs in a resources subfolder, each named by the SHA-1
 * of its remote URL. readEffect deserializes an effect, then resolvePaths maps its URLs to those
 * local files. loadBitmaps decodes the files, so it depends on the paths resolvePaths fills in.
 * File reads lock on the file's path in this instance's LockCache.
 */
package app.storage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.boards.LockCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import sandbox.art.sandbox.repositories.entities.UIEffect;

public class UIEffectStorage {
    public final File resourcesDir;
    public final File effectsDir;
    public final LockCache locks;

    public UIEffectStorage(Context appContext) {
        effectsDir = appContext.getDir("ui_effect", Context.MODE_PRIVATE);
        resourcesDir = new File(effectsDir, "resources");
        // Only the resources subfolder is created here; getDir has already created its parent.
        if (!resourcesDir.exists()) {
            resourcesDir.mkdir();
        }
        locks = new LockCache();
    }

    public final File effectFile(String effectName) {
        return new File(effectsDir, effectName + ".eff");
    }

    public final File resourceFile(String remoteUrl) {
        // The 40-character hex SHA-1 gives each URL a fixed name of safe characters, so the same
        // URL always maps to the same file.
        String hash = new String(Hex.encodeHex(DigestUtils.sha1(remoteUrl)));
        return new File(resourcesDir, hash + ".png");
    }

    /**
     * Reads UIEffect metadata and paths. Doesn't read bitmaps.
     */
    public UIEffect readEffect(String effectId) throws IOException, ClassNotFoundException {
        File file = effectFile(effectId);
        UIEffect result = null;
        // A missing file returns null without taking any lock.
        if (file.exists()) {
            String path = String.valueOf(file);
            locks.incrementRef(path);
            locks.getLock(path).readLock().lock();
            try {
                try (ObjectInputStream ois = new ObjectInputStream(
                        new BufferedInputStream(new FileInputStream(file)))) {
                    result = (UIEffect) ois.readObject();
                }
            } finally {
                locks.getLock(path).readLock().unlock();
                locks.decrementRef(path);
            }

            // Runs after the lock is released, because it only builds paths and reads no files.
            resolvePaths(result);
        }

        return result;
    }

    public void loadBitmaps(UIEffect effect) throws IOException {
        // Cleared first so a repeated call does not add duplicates. If a decode throws, bitmaps
        // loaded before it stay in the list.
        effect.getResourcesBitmaps().clear();

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Resources are treated as 320 dpi and scaled to the screen: on a 480 dpi device, an image
        // 100 px wide decodes 150 px wide.
        o.inDensity = 320;
        o.inTargetDensity = Resources.getSystem().getDisplayMetrics().densityDpi;

        for (String absolutePath: effect.getResourcesFiles()) {
            locks.lockRead(absolutePath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(absolutePath, o);
                if (bitmap == null) {
                    throw new IOException("Error load bitmap: " + absolutePath);
                }
                effect.getResourcesBitmaps().add(bitmap);
            } finally {
                locks.unlockRead(absolutePath);
            }
        }

        // resolvePaths sets the texture path only when a texture URL is present, so without one
        // this step is skipped.
        if (effect.getFlareEffect() != null && effect.getFlareEffect().getTextureFile() != null) {
            String absolutePath = effect.getFlareEffect().getTextureFile();
            locks.lockRead(absolutePath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeFile(absolutePath, o);
                if (bitmap == null) {
                    throw new IOException("Error load texture: " + absolutePath);
                }
                effect.getFlareEffect().setTextureBitmap(bitmap);
            } finally {
                locks.unlockRead(absolutePath);
            }
        }
    }

    public void resolvePaths(UIEffect effect) {
        // Rebuilt from the URLs on each call so that the file list matches getResourcesUrls entry
        // for entry.
        effect.getResourcesFiles().clear();
        for (String url: effect.getResourcesUrls()) {
            effect.getResourcesFiles().add(resourceFile(url).getAbsolutePath());
        }

        if (effect.getFlareEffect() != null && !TextUtils.isEmpty(effect.getFlareEffect().getTextureUrl())) {
            effect.getFlareEffect().setTextureFile(
                    resourceFile(effect.getFlareEffect().getTextureUrl()).getAbsolutePath());
        }
    }
}
