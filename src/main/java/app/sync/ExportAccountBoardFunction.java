/*
 * Turns each board into a deferred export job that writes into the exporter's service folder. A
 * DefaultBoardExportSource is built from the board and the exporter's shared gson, boards and
 * records repositories and date format. BoardExportTask then runs it.
 */
package app.sync;

import l.a.a.g.export.BoardExportTask;
import l.a.a.g.export.DefaultBoardExportSource;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;

public final class ExportAccountBoardFunction implements Function {
    public final ContentExporter exporter;

    public ExportAccountBoardFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        Board board = (Board) o;
        // serviceDir and the repositories are read from the exporter at this point, so
        // ExportPrepareAction must already have set serviceDir.
        DefaultBoardExportSource exportSource = new DefaultBoardExportSource(board, contentExporter.serviceDir,
                contentExporter.gson, contentExporter.boardsRepository, contentExporter.recordsRepository,
                contentExporter.dateFormat);
        BoardExportTask exportTask = new BoardExportTask(exportSource);
        // fromAction defers the task until subscription, and subscribeOn runs it on the
        // computation scheduler.
        return Completable.fromAction(exportTask).subscribeOn(Schedulers.computation());
    }
}
