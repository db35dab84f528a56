/*
 * Publishes CREATING_BOARDS and imports the unpacked account folder with the AnimatedSyncStrategy
 * set up by ImportPrepareAction. The third argument is true here, while ImportServiceCallable
 * passes false.
 */
package app.sync;

import java.util.concurrent.Callable;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class ImportBoardsStepCallable implements Callable {
    public final ContentImporter importer;

    public ImportBoardsStepCallable(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentImporter contentImporter = this.importer;
        contentImporter.statusSubject.onNext(ContentImporter.Status.CREATING_BOARDS);
        return contentImporter.importArchive(contentImporter.accountDir, contentImporter.accountBoardsCreator, true);
    }
}
