/*
 * Shared action that lowers the static exporting flag that ExportPrepareAction raises.
 */
package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.functions.Action;

public final class ResetExportFlagAction implements Action {
    public static final ResetExportFlagAction INSTANCE = new ResetExportFlagAction();

    @Override // Action
    public final void run() {
        ContentExporter.exporting = false;
    }
}
