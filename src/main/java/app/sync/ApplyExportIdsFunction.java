/*
 * Installs a new board collection list on the export's CollectionExporter and writes it out at
 * once. The input's items replace boardCollections and the stored board IDs are emptied. When the
 * list is non-null, the exchange models are rebuilt and saved. All of this runs inside apply,
 * under the exporter's monitor.
 */
package app.sync;

import java.util.List;

import app.boards.ListHolder;
import l.a.a.g.export.CollectionExporter;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.functions.Function;
import io.reactivex.Completable;

public final class ApplyExportIdsFunction implements Function {
    public final ContentExporter exporter;

    public ApplyExportIdsFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        ListHolder listHolder = (ListHolder) o;
        CollectionExporter collectionExporter = contentExporter.collectionExporter;
        List items = listHolder.items;
        synchronized (collectionExporter) {
            synchronized (collectionExporter) {
                collectionExporter.boardCollections = items;
                // Cleared even for a null list, so no IDs from an earlier list remain.
                collectionExporter.boardIds.clear();
                if (items != null) {
                    collectionExporter.buildExchangeModels();
                    collectionExporter.saveCollections();
                }
            }
        }
        // Already complete, because the saving above ran synchronously.
        return Completable.complete();
    }
}
