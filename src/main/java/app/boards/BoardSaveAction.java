package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Saves the board when subscribed. BoardSaveCallback reports the outcome to the emitter, so
 * completion waits for the save.
 */
public final class BoardSaveAction implements g.c.e_2 {
    public final BoardsRepository repository;
    public final Board board;

    public BoardSaveAction(BoardsRepository repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    @Override
    public final void a(g.c.c_2 emitter) {
        BoardsRepository repository = this.repository;
        Board board = this.board;
        repository.saveBoard(board, new BoardSaveCallback(board, emitter));
    }
}
