/*
 * Readies the exporter for a new run. It raises the static exporting flag, clears the private
 * "content_export" folder, and creates its "account" and "service" subfolders and a fresh
 * CollectionExporter. The board export steps and ApplyExportIdsFunction read the fields set here,
 * so this action must run before them. ResetExportFlagAction lowers the flag again.
 */
package app.sync;

import java.io.File;

import app.core.AppController;
import app.image.AppUtils;
import l.a.a.g.export.CollectionExporter;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.functions.Action;

public final class ExportPrepareAction implements Action {
    public final ContentExporter exporter;

    public ExportPrepareAction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Action
    public final void run() {
        ContentExporter contentExporter = this.exporter;
        ContentExporter.exporting = true;
        contentExporter.exportDir = AppController.getApplication().getDir("content_export", 0);
        // start from an empty export folder
        File[] files = contentExporter.exportDir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                AppUtils.deleteDirectory(file);
            } else {
                file.delete();
            }
        }
        contentExporter.accountDir = new File(contentExporter.exportDir, "account");
        contentExporter.serviceDir = new File(contentExporter.exportDir, "service");
        // The loop above deleted any old copies, so both folders are created empty.
        contentExporter.accountDir.mkdir();
        contentExporter.serviceDir.mkdir();
        // A new CollectionExporter for each run, so no collections or board IDs carry over from an
        // earlier export.
        contentExporter.collectionExporter = new CollectionExporter(contentExporter.exportDir,
                contentExporter.gson, contentExporter.boardsRepository, contentExporter.dateFormat);
    }
}
