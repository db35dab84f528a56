/*
 * Opens a WebP file for RIFF chunk writing and, on finish, patches the RIFF size field and closes
 * the file. The constructor chains the file source, a RiffWriter and a RiffSession. finish must
 * come after all chunks are written, because it reads the final size and closes the output.
 */
package app.webp.file;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import app.webp.riff.RiffSession;
import app.webp.riff.RiffWriter;
import app.webp.riff.io.RandomAccessSource;

public class WebpFileEditor {
    public final RandomAccessSource file;
    public final RiffWriter header;
    public final RiffSession writer;

    public boolean open = true;

    public WebpFileEditor(Context context, File file) throws FileNotFoundException {
        // Loads the native webp library through ReLinker, which can recover when the system loader
        // fails to find it.
        ReLinker.loadLibrary(context, "webp", null, null);

        this.file = new RandomAccessSource(file);
        this.header = new RiffWriter(this.file);
        this.writer = new RiffSession(this.header);
    }

    public void finish() throws IOException {
        RiffWriter riffWriter = writer.riffWriter;
        // the RIFF size field at offset 4 excludes the 8-byte RIFF header
        int riffSize = riffWriter.size - 8;
        // Moving the channel also moves the stream, so the next write lands at offset 4.
        riffWriter.source.output.getChannel().position(4);
        riffWriter.writeValue(riffSize, 4);
        file.output.close();
    }
}
