/*
 * Publishes UNPACKING and extracts import.zip into the import folder. The zip must already have
 * been written by ImportResponseBodyFunction, and an IOException fails the action.
 */
package app.sync;

import java.io.IOException;

import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.functions.Action;
import app.image.AppUtils;

public final class UnpackArchiveAction implements Action {
    public final ContentImporter importer;

    public UnpackArchiveAction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // Action
    public final void run() throws IOException {
        ContentImporter contentImporter = this.importer;
        contentImporter.statusSubject.onNext(ContentImporter.Status.UNPACKING);
        AppUtils.unzip(contentImporter.importZip, contentImporter.importDir);
    }
}
