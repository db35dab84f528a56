/*
 * Result callback for loading one board's content for a HintsBoardsFragment. On an error, or a
 * board with no content, it removes the board id from loadedBoardIds and logs the failure.
 * Otherwise it constructs a BoardSessionImpl over the loaded board with the fragment's repository
 * and event store, then logs the id.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.ResultCallback;
import app.board.BoardSessionImpl;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardContentLoadCallback implements ResultCallback {

    public final HintsBoardsFragment fragment;
    public final Board board;

    public BoardContentLoadCallback(HintsBoardsFragment fragment, Board board) {
        this.fragment = fragment;
        this.board = board;
    }

    @Override
    public final void onResult(Object object, Throwable th) {
        HintsBoardsFragment hintsBoardsFragment = this.fragment;
        Board board = this.board;
        Board board2 = (Board) object;

        Objects.requireNonNull(hintsBoardsFragment);
        if (th != null || board2.getContent() == null) {
            // The id comes from the board given to the constructor, not from the result.
            hintsBoardsFragment.loadedBoardIds.remove(board.getId());
            timber.log.Timber.e(th, "Can't load board content");
            return;
        }
        new BoardSessionImpl(board2, hintsBoardsFragment.boardsRepository, hintsBoardsFragment.eventStore, true);
        timber.log.Timber.d(String.format("Board #%s content loaded", board2.getId()));
    }
}
