/*
 * Maps a board ID to an Observable that loads that board from BoardsRepository through
 * LoadBoardCallable, only when it is subscribed.
 */
package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public final class BoardLoadFunction implements Function {
    public final ContentExporter exporter;

    public BoardLoadFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        String boardId = (String) o;
        LoadBoardCallable loadCallable = new LoadBoardCallable(contentExporter, boardId);
        Observable boardSource = Observable.fromCallable(loadCallable);
        // A failed load, such as a missing board file, becomes an empty Observable, so that ID is
        // skipped instead of ending the whole stream.
        return boardSource.onErrorResumeNext(EmptyOnErrorFunction.INSTANCE);
    }
}
