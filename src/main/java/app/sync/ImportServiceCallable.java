/*
 * Imports the unpacked "service" folder with the LocalSyncStrategy boardsCreator and false as the
 * third argument. Unlike ImportBoardsStepCallable, it publishes no status.
 */
package app.sync;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class ImportServiceCallable implements Callable {
    public final ContentImporter importer;

    public ImportServiceCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentImporter contentImporter = this.importer;
        return contentImporter.importArchive(contentImporter.archiveFile, contentImporter.boardsCreator, false);
    }
}
