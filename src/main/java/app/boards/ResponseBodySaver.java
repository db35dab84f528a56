package app.boards;

import g.c.f0.e.a.b_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import m.a.a_2;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

/**
 * Writes a downloaded response body to the given file. It returns b_2.a whether or not anything
 * was written.
 */
public final class ResponseBodySaver implements g.c.e0.e_2 {
    public final ColoringPresetRepository service;
    public final File file;

    public ResponseBodySaver(ColoringPresetRepository service,
                             File file) {
        this.service = service;
        this.file = file;
    }

    @Override
    public final Object apply(Object o) throws IOException {
        File file = this.file;
        ResponseBody body = (ResponseBody) o;
        InputStream stream = body.byteStream();
        // A null file or a null stream skips writing altogether.
        if (file != null && stream != null) {
            File dir = new File(file.getParent());
            // A failed mkdirs only sends a message to a_2.b, and the copy below is still
            // attempted.
            if (!dir.exists() && !dir.mkdirs()) {
                a_2.b(String.format("Can't create dir = %s", dir));
            }
            FileUtils.copyInputStreamToFile(stream, file);
        }
        return b_2.a;
    }
}
