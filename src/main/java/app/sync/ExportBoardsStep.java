/*
 * Turns each board into a deferred export job that writes its animated form into the exporter's
 * account folder. The board is read through the animation, frames and layers repositories.
 */
package app.sync;

import l.a.a.g.export.AnimatedBoardExportSource;
import l.a.a.g.export.BoardExportTask;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Completable;

public final class ExportBoardsStep implements Function {
    public final ContentExporter exporter;

    public ExportBoardsStep(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // Function
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        Board board = (Board) o;
        // accountDir must already be set by ExportPrepareAction. It is the account-folder
        // counterpart of ExportAccountBoardFunction, which writes to serviceDir.
        AnimatedBoardExportSource exportSource = new AnimatedBoardExportSource(board, contentExporter.accountDir,
                contentExporter.gson, contentExporter.animationRepository, contentExporter.framesRepository,
                contentExporter.layersRepository, contentExporter.dateFormat);
        BoardExportTask exportTask = new BoardExportTask(exportSource);
        // The export runs only once subscribed, and it runs on the computation scheduler.
        return Completable.fromAction(exportTask).subscribeOn(Schedulers.computation());
    }
}
