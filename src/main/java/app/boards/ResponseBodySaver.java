package app.boards;

import io.reactivex.Completable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import io.reactivex.functions.Function;

/**
 * Writes a downloaded response body to the given file. It returns a completed Completable whether or not anything
 * was written.
 */
public final class ResponseBodySaver implements Function {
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
            // A failed mkdirs only sends a message to Timber.e, and the copy below is still
            // attempted.
            if (!dir.exists() && !dir.mkdirs()) {
                Timber.e(String.format("Can't create dir = %s", dir));
            }
            FileUtils.copyInputStreamToFile(stream, file);
        }
        return Completable.complete();
    }
}
