package app.boards;

import io.reactivex.Completable;

import java.io.IOException;
import java.util.List;

import sandbox.art.sandbox.repositories.boards.BoardsRepositoryException;
import sandbox.art.sandbox.repositories.entities.Board;
import io.reactivex.functions.Function;

/**
 * Given board ids, deletes the first starter board with no colored pixels. Once one is found, the
 * rest are not checked.
 */
public final class EmptyBoardFinder implements Function {
    public final BoardUploader boardStore;

    public EmptyBoardFinder(BoardUploader boardStore) {
        this.boardStore = boardStore;
    }

    @Override
    public final Object apply(Object o) throws IOException, BoardsRepositoryException {
        BoardUploader boardStore = this.boardStore;
        List ids = (List) o;
        Completable completable;
        // the untouched starter board is removed, if there is one
        for (String id : (List<String>) ids) {
            Board board = boardStore.repository.loadBoard(id);
            if (board.hasProperty(Board.Property.INITIAL_EMPTY_BOARD) && board.getStat().getNonZeroPixelsColored() == 0) {
                completable = boardStore.deleteBoard(id);
                return completable;
            }
        }
        // When no board matches, including for an empty id list, a completed Completable is
        // returned and nothing is deleted.
        completable = Completable.complete();
        return completable;
    }
}
