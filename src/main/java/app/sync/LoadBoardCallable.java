/*
 * Loads one board by ID from the exporter's BoardsRepository when called, by first resolving the
 * ID to its file through getBoardFile. IOException and BoardsRepositoryException propagate to the
 * caller; BoardLoadFunction turns them into an empty result.
 */
package app.sync;

import java.io.IOException;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.device_content_sync.ContentExporter;
import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;

public final class LoadBoardCallable implements Callable {
    public final String boardId;
    public final ContentExporter exporter;

    public LoadBoardCallable(ContentExporter contentExporter, String boardId) {
        this.exporter = contentExporter;
        this.boardId = boardId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException, BoardsRepositoryException {
        ContentExporter contentExporter = this.exporter;
        String boardId = this.boardId;
        BoardsRepository boardsRepository = contentExporter.boardsRepository;
        return boardsRepository.loadBoard(boardsRepository.getBoardFile(boardId));
    }
}
