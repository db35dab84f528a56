/*
 * Adapts the callback-based saveBoard to a Completable. Each subscription saves the board again
 * and hands the emitter to BoardSavedCallback.
 */
package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class BoardSaveAction implements CompletableOnSubscribe {
    public final BoardsRepository repository;
    public final Board board;

    public BoardSaveAction(BoardsRepository repository, Board board) {
        this.repository = repository;
        this.board = board;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        BoardsRepository repository = this.repository;
        Board board = this.board;
        // This method never signals the emitter itself, so completion or error comes only through
        // that callback.
        repository.saveBoard(board, new BoardSavedCallback(board, emitter));
    }
}
