/*
 * Turns the repository's callback-based board load into a Single: on subscribe it requests boardId
 * and lets the callback feed the emitter.
 */
package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class BoardsLoadAction implements SingleOnSubscribe<Board> {
    public final BoardsRepository repository;

    public final String boardId;

    public BoardsLoadAction(BoardsRepository repository, String boardId) {
        this.repository = repository;
        this.boardId = boardId;
    }

    @Override
    public void subscribe(SingleEmitter<Board> sub) {
        final ResultCallback<Board> callback = new BoardResultCallback(sub);
        repository.loadBoard(boardId, callback);
    }
}
