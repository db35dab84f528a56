package app.sync;

import sandbox.art.sandbox.device_content_sync.ContentExporter;

public final class BoardLookupFunction implements g.c.e0.e_2 {
    public final ContentExporter exporter;

    public BoardLookupFunction(ContentExporter contentExporter) {
        this.exporter = contentExporter;
    }

    @Override // g.c.e0.e_2
    public final Object apply(Object o) {
        ContentExporter contentExporter = this.exporter;
        String boardId = (String) o;
        // The id is looked up in the animation repository, not the boards repository.
        return contentExporter.animationRepository.find(boardId).t();
    }
}
