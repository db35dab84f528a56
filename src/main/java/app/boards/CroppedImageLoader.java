/*
 * Decodes cropped.png from the holder's directory, the file ImageSaver writes. BitmapFactory
 * returns null if the file is missing or undecodable.
 */
package app.boards;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.Callable;

public final class CroppedImageLoader implements Callable {
    public final TempDirHolder storage;

    public CroppedImageLoader(TempDirHolder storage) {
        this.storage = storage;
    }

    @Override
    public final Object call() {
        TempDirHolder storage = this.storage;
        return BitmapFactory.decodeFile(new File(storage.dir, "cropped.png").getAbsolutePath());
    }
}
