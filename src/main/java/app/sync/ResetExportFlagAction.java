package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;

public final class ResetExportFlagAction implements g.c.e0.a_2 {
    public static final ResetExportFlagAction INSTANCE = new ResetExportFlagAction();

    @Override // g.c.e0.a_2
    public final void run() {
        // Clears the static flag set in ExportPrepareAction; it is shared by all exporters.
        ContentExporter.exporting = false;
    }
}
