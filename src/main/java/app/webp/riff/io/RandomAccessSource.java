package app.webp.riff.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * The file a WebP is written to. Its channel can be moved back to fill in the RIFF size at the end.
 */
public class RandomAccessSource {
    public final FileOutputStream output;

    public RandomAccessSource(File file) throws FileNotFoundException {
        this.output = new FileOutputStream(file);
    }
}
