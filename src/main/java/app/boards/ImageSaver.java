/*
 * Writes the bitmap as cropped.png into the holder's directory, replacing any earlier file.
 * CroppedImageLoader reads it back from there.
 */
package app.boards;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class ImageSaver implements Callable {
    public final TempDirHolder storage;
    public final Bitmap bitmap;

    public ImageSaver(TempDirHolder storage,
                      Bitmap bitmap) {
        this.storage = storage;
        this.bitmap = bitmap;
    }

    @Override
    public final Object call() throws IOException {
        TempDirHolder storage = this.storage;
        Bitmap bitmap = this.bitmap;
        try (FileOutputStream stream = new FileOutputStream(new File(storage.dir, "cropped.png"))) {
            // PNG is lossless, so the quality argument 0 is ignored. Try-with-resources closes the
            // stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        }
        return null;
    }
}
