/*
 * Writes a Bitmap as a PNG named static.png in the app-private "wallpaper" directory and returns
 * that File, replacing the earlier file on each call.
 */
package app.boards;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class StaticWallpaperSaveCallable implements Callable {
    public final ContextHolder contextHolder;
    public final Bitmap bitmap;

    public StaticWallpaperSaveCallable(ContextHolder imageStorage, Bitmap bitmap) {
        this.contextHolder = imageStorage;
        this.bitmap = bitmap;
    }

    @Override
    public final Object call() throws IOException {
        ContextHolder imageStorage = this.contextHolder;
        Bitmap bitmap = this.bitmap;

        File outputFile = new File(imageStorage.context.getDir("wallpaper", 0), "static.png");

        // The stream opens the same path as outputFile, and try-with-resources closes it even if
        // compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(
                imageStorage.context.getDir("wallpaper", 0),
                "static.png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return outputFile;
    }
}
