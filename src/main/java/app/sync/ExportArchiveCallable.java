/*
 * Publishes the ARCHIVING status, then returns a Single that packs the export folder through
 * ExportZipCallable on the schedulers that SingleIoTransformer applies. The status goes out when
 * call runs, which is before the zipping starts on subscription.
 */
package app.sync;

import java.util.concurrent.Callable;

import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.Single;

public final class ExportArchiveCallable implements Callable {
    public final ContentExporter exporter;

    public ExportArchiveCallable(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ContentExporter contentExporter = this.exporter;
        contentExporter.statusSubject.onNext(ContentExporter.Status.ARCHIVING);
        ExportZipCallable zipCallable = new ExportZipCallable(contentExporter);
        return Single.fromCallable(zipCallable).compose(SingleIoTransformer.INSTANCE);
    }
}
