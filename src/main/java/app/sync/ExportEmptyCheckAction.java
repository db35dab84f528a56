/*
 * Guard that fails the export with ExporterException "Nothing to transfer" when the export folder
 * holds too few entries.
 */
package app.sync;

import java.io.File;

import app.image.AppUtils;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.device_content_sync.exporters.ExporterException;
import io.reactivex.functions.Action;

public final class ExportEmptyCheckAction implements Action {
    public final ContentExporter exporter;

    public ExportEmptyCheckAction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Action
    public final void run() throws ExporterException {
        // Counts the entries that AppUtils.listFiles returns: 3 entries throw, 4 pass.
        if (AppUtils.listFiles(this.exporter.exportDir).toArray(new File[0]).length <= 3) {
            throw new ExporterException("Nothing to transfer");
        }
    }
}
