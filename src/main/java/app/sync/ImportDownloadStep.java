package app.sync;

import sandbox.art.sandbox.api.models.StateTransferModel;
import sandbox.art.sandbox.device_content_sync.ContentImporter;

/**
 * Downloads the archive that a transfer model points to.
 */
public final class ImportDownloadStep implements g.c.e0.e_2 {
    public final ContentImporter importer;

    public ImportDownloadStep(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        StateTransferModel stateTransferModel = (StateTransferModel) o;
        String binaryUrl = stateTransferModel.binaryUrl;
        // The binary is fetched from the model's binaryUrl and passed to
        // ImportResponseBodyFunction, which writes it to importZip.
        return contentImporter.restrictedApi.s(g.c.j0.a_2.c).k(new LargeFileFunction(binaryUrl))
                .l(new ImportResponseBodyFunction(contentImporter));
    }
}
