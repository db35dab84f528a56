/*
 * Handles a loaded board for the boards list. If a board arrived while the fragment is attached,
 * it marks the board SIMILAR and builds a BoardSessionImpl with the fragment's repository and
 * event store; otherwise it logs the error.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.ResultCallback;
import app.board.BoardSessionImpl;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardLoadCallback implements app.boards.ResultCallback {
    public final BoardsListFragment.ItemListener fragment;

    public BoardLoadCallback(BoardsListFragment.ItemListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object obj, Throwable th) {
        BoardsListFragment.ItemListener instance = this.fragment;
        Board board = (Board) obj;
        Objects.requireNonNull(instance);
        // A board that arrives while the fragment is detached falls to the branches below, which
        // log th or, when th is null, a new exception so the empty outcome is still logged.
        if (board != null && instance.fragment.getActivity() != null) {
            if (!board.hasProperty(Board.Property.SIMILAR)) {
                board.addProperty(Board.Property.SIMILAR);
            }
            BoardsListFragment boardsListFragment = instance.fragment;
            // The session is built only for what its constructor does; no reference to it is kept.
            new BoardSessionImpl(board, boardsListFragment.boardsRepository, boardsListFragment.eventStore, true);
        } else if (th != null) {
            timber.log.Timber.e(th);
        } else {
            Exception e2 = new Exception("No board and no error!");
            timber.log.Timber.e(e2);
        }
    }
}
