/*
 * Saves a board through the uploader's storage and then announces the change with a
 * BoardChangeEvent.
 */
package app.boards;

import io.reactivex.functions.Action;

import java.io.IOException;

import app.core.ClientHolder;
import app.event.BoardChangeEvent;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public final class SaveBoardAction implements Action {
    public final BoardUploader repository;
    public final Board board;

    public SaveBoardAction(BoardUploader repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    @Override
    public final void run() throws IOException, BoardsRepositoryException {
        repository.storage.saveBoard(this.board);
        // Posted only after saveBoard returns normally, so listeners never hear of a save that
        // threw.
        ClientHolder.getInstance().post(new BoardChangeEvent(this.board));
    }
}
