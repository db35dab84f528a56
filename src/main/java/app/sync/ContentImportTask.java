/*
 * After a half-second pause, deletes the importer's content directory and then clears the static
 * importing flag.
 */
package app.sync;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class ContentImportTask implements Action {
    public final ContentImporter importer;

    public ContentImportTask(ContentImporter importer) {
        this.importer = importer;
    }

    @Override
    public final void run() throws InterruptedException {
        ContentImporter importer = this.importer;
        Thread.sleep(500);
        importer.deleteContentDir();
        // The flag is cleared only after the directory is deleted; if the sleep is interrupted,
        // neither step runs.
        ContentImporter.importing = false;
    }
}
