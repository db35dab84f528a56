/*
 * Packs the export folder into "export.zip", deletes what was packed and completes the status
 * stream. It returns the zip file.
 */
package app.sync;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import app.image.AppUtils;

import sandbox.art.sandbox.device_content_sync.ContentExporter;

public final class ExportZipCallable implements Callable {
    public final ContentExporter exporter;

    public ExportZipCallable(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        ContentExporter contentExporter = this.exporter;
        File zipFile = new File(contentExporter.exportDir, "export.zip");
        // The list is taken before the zip is written, so export.zip is not in it and survives the
        // deletion loop below.
        File[] files = AppUtils.listFiles(contentExporter.exportDir).toArray(new File[0]);
        AppUtils.zip(files, zipFile, contentExporter.exportDir.getAbsolutePath());
        // the packed files are no longer needed
        for (File file : files) {
            if (file.isDirectory()) {
                AppUtils.deleteDirectory(file);
            } else {
                file.delete();
            }
        }
        // After completion the subject accepts no further status.
        contentExporter.statusSubject.onComplete();
        return zipFile;
    }
}
