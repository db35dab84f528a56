/*
 * Deletes the animation file that the uploader maps to the captured key, and does nothing when
 * that file does not exist.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.File;

public final class CacheFileDeleteAction implements Action {
    public final BoardUploader cache;
    public final String key;

    public CacheFileDeleteAction(BoardUploader cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public final void run() {
        File file = this.cache.getAnimationFile(this.key);
        if (file.exists()) {
            file.delete();
        }
    }
}
