package app.boards;

import g.c.a_2;
import g.c.f0.e.a.b_2;

import java.io.IOException;
import java.util.List;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Given board ids, deletes the first starter board with no colored pixels. Once one is found, the
 * rest are not checked.
 */
public final class EmptyBoardFinder implements g.c.e0.e_2 {
    public final BoardUploader boardStore;

    public EmptyBoardFinder(BoardUploader boardStore) {
        this.boardStore = boardStore;
    }

    @Override
    public final Object apply(Object o) throws IOException, BoardsRepositoryException {
        BoardUploader boardStore = this.boardStore;
        List ids = (List) o;
        a_2 completable;
        // the untouched starter board is removed, if there is one
        for (String id : (List<String>) ids) {
            Board board = boardStore.repository.getBoard(id);
            if (board.hasProperty(Board.Property.INITIAL_EMPTY_BOARD) && board.getStat().getNonZeroPixelsColored() == 0) {
                completable = boardStore.deleteBoard(id);
                return completable;
            }
        }
        // When no board matches, including for an empty id list, b_2.a is returned and nothing is
        // deleted.
        completable = b_2.a;
        return completable;
    }
}
