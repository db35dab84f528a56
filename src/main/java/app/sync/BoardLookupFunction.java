/*
 * Maps a board ID to the animation repository's loadBoard result as an Observable. Unlike
 * BoardLoadFunction, it adds no error fallback.
 */
package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.functions.Function;

public final class BoardLookupFunction implements Function {
    public final ContentExporter exporter;

    public BoardLookupFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        String boardId = (String) o;
        return contentExporter.animationRepository.loadBoard(boardId).toObservable();
    }
}
