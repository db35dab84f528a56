/*
 * Loads one board from the uploader's storage as a Callable, so the read can run on a background
 * scheduler.
 */
package app.boards;

import java.io.IOException;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;

public final class FetchBoardTask implements Callable {
    public final BoardUploader repository;
    public final String boardId;

    public FetchBoardTask(BoardUploader repository, String boardId) {
        this.repository = repository;
        this.boardId = boardId;
    }

    @Override
    public final Object call() throws IOException, BoardsRepositoryException {
        // IO and repository exceptions are thrown to the caller, for example to fail the
        // surrounding Single.
        return this.repository.storage.loadBoard(this.boardId);
    }
}
