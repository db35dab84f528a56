/*
 * Copies a given file into the app-private "wallpaper" directory as live.webp and returns the
 * destination File. Every call targets the same path, and getDir with mode 0 creates the directory
 * if needed and keeps it private to the app.
 */
package app.boards;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.image.AppUtils;

public final class LiveWallpaperCopyCallable implements Callable {
    public final ContextHolder contextHolder;

    public final File source;

    public LiveWallpaperCopyCallable(ContextHolder imageStorage, File file) {
        this.contextHolder = imageStorage;
        this.source = file;
    }

    @Override
    public final Object call() throws IOException {
        ContextHolder imageStorage = this.contextHolder;
        File file = this.source;

        File outputFile = new File(imageStorage.context.getDir("wallpaper", 0), "live.webp");
        AppUtils.copyFile(file, outputFile);
        return outputFile;
    }
}
