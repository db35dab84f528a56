package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;

public final class BoardLoadFunction implements g.c.e0.e_2 {
    public final ContentExporter exporter;

    public BoardLoadFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        String boardId = (String) o;
        LoadBoardCallable loadCallable = new LoadBoardCallable(contentExporter, boardId);
        g.c.f0.e.d.h_2 boardSource = new g.c.f0.e.d.h_2<>(loadCallable);
        // A load failure goes to EmptyOnErrorFunction, which ignores it and returns its fixed
        // value in place of the board.
        return new g.c.f0.e.d.p<>(boardSource, EmptyOnErrorFunction.INSTANCE, false);
    }
}
