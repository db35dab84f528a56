package app.sync;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.device_content_sync.ContentImporter;

public final class TransferFetchFunction implements g.c.e0.e_2 {
    public final ContentImporter importer;

    public TransferFetchFunction(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        // archiveName is read when apply runs, not when the function is built.
        return ((SandboxRestrictedAPI) o).getTransfer(contentImporter.archiveName);
    }
}
