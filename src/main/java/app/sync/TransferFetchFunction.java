/*
 * Maps a SandboxRestrictedAPI to its getTransfer request for the importer's archive name.
 */
package app.sync;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.functions.Function;

public final class TransferFetchFunction implements Function {
    public final ContentImporter importer;

    public TransferFetchFunction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        // archiveName is read when apply runs, not at construction, so a value set later is still
        // used.
        return ((SandboxRestrictedAPI) o).getTransfer(contentImporter.archiveName);
    }
}
