package app.boards;

import sandbox.art.sandbox.repositories.BoardsRepository;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardsLoadAction implements g.c.z<Board> {
    public final BoardsRepository repository;

    public final String boardId;

    public BoardsLoadAction(BoardsRepository repository, String boardId) {
        this.repository = repository;
        this.boardId = boardId;
    }

    /**
     * Each subscription gets its own callback, so results reach only that subscriber.
     */
    @Override
    public void a(g.c.x<Board> sub) {
        final ResultCallback<Board> callback = new BoardResultCallback(sub);
        repository.loadBoard(boardId, callback);
    }
}
