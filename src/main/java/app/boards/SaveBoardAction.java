package app.boards;

import g.c.e0.a_2;

import java.io.IOException;

import app.core.ClientHolder;
import app.event.BoardChangeEvent;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

public final class SaveBoardAction implements a_2 {
    public final BoardUploader repository;
    public final Board board;

    public SaveBoardAction(BoardUploader repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    /**
     * The change event follows a successful save only; a failed save throws before any event is
     * posted.
     */
    @Override
    public final void run() throws IOException, BoardsRepositoryException {
        repository.storage.saveBoard(this.board);
        ClientHolder.getInstance().e(new BoardChangeEvent(this.board));
    }
}
