/*
 * Writes a downloaded archive body to the importer's import.zip.
 */
package app.sync;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.functions.Function;
import io.reactivex.Completable;

public final class ImportResponseBodyFunction implements Function {
    public final ContentImporter importer;

    public ImportResponseBodyFunction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // Function
    public final Object apply(Object o) throws IOException {
        ContentImporter contentImporter = this.importer;
        ResponseBody responseBody = (ResponseBody) o;
        // copyInputStreamToFile creates missing parent folders and overwrites an existing file; an
        // IOException fails the step.
        FileUtils.copyInputStreamToFile(responseBody.byteStream(), contentImporter.importZip);
        // Already complete, because the copy finished synchronously above.
        return Completable.complete();
    }
}
