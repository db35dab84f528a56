package app.sync;

import l.a.a.g.export.AnimatedBoardExportSource;
import l.a.a.g.export.BoardExportTask;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Exports one board through the animated-board source into the account folder.
 */
public final class ExportBoardsStep implements g.c.e0.e_2 {
    public final ContentExporter exporter;

    public ExportBoardsStep(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        Board board = (Board) o;
        // Fields are read from the exporter when apply runs, so ExportPrepareAction must already
        // have set accountDir.
        AnimatedBoardExportSource exportSource = new AnimatedBoardExportSource(board, contentExporter.accountDir,
                contentExporter.fileStorage, contentExporter.animationRepository, contentExporter.framesRepository,
                contentExporter.layersRepository, contentExporter.accountManager);
        BoardExportTask exportTask = new BoardExportTask(exportSource);
        return new g.c.f0.e.a.d_2(exportTask).o(g.c.j0.a_2.b);
    }
}
