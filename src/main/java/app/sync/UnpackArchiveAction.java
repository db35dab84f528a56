package app.sync;

import java.io.IOException;

import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class UnpackArchiveAction implements g.c.e0.a_2 {
    public final ContentImporter importer;

    public UnpackArchiveAction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // g.c.e0.a_2
    public final void run() throws IOException {
        ContentImporter contentImporter = this.importer;
        // UNPACKING is reported before importZip is handed on for unpacking into importDir.
        contentImporter.statusSubject.onNext(ContentImporter.Status.UNPACKING);
        g.c.i0.a_2.s(contentImporter.importZip, contentImporter.importDir);
    }
}
