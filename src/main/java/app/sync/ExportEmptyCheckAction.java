package app.sync;

import java.io.File;

import app.image.AppUtils;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.device_content_sync.exporters.ExporterException;

public final class ExportEmptyCheckAction implements g.c.e0.a_2 {
    public final ContentExporter exporter;

    public ExportEmptyCheckAction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // g.c.e0.a_2
    public final void run() throws ExporterException {
        // Three or fewer entries count as nothing to transfer, so exactly three fails and four
        // passes.
        if (AppUtils.listFiles(this.exporter.exportDir).toArray(new File[0]).length <= 3) {
            throw new ExporterException("Nothing to transfer");
        }
    }
}
