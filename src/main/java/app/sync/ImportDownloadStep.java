/*
 * Downloads the transfer archive named by a StateTransferModel into the importer's import.zip.
 */
package app.sync;

import sandbox.art.sandbox.api.models.StateTransferModel;
import sandbox.art.sandbox.device_content_sync.ContentImporter;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class ImportDownloadStep implements Function {
    public final ContentImporter importer;

    public ImportDownloadStep(ContentImporter contentImporter) {
        this.importer = contentImporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentImporter contentImporter = this.importer;
        StateTransferModel stateTransferModel = (StateTransferModel) o;
        String binaryUrl = stateTransferModel.binaryUrl;
        // The source of the restricted API is subscribed on io. LargeFileFunction requests
        // binaryUrl, and ImportResponseBodyFunction writes the body to disk.
        return contentImporter.restrictedApi.subscribeOn(Schedulers.io()).flatMap(new LargeFileFunction(binaryUrl))
                .flatMapCompletable(new ImportResponseBodyFunction(contentImporter));
    }
}
