/*
 * Applies one loaded page to a PersonalBoardsListFragment through its BoardsListFragment base. An
 * empty page with no cursor means there are no boards: the cursor is cleared, the adapter emptied
 * and the empty state shown. Any other page, even an empty one with a cursor, notifies a data
 * change, stores the cursor as the next start point, and appends its items.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.BoardListResult;
import io.reactivex.functions.Consumer;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;

public final class PersonalBoardsPageConsumer implements Consumer {
    public final PersonalBoardsListFragment fragment;

    public PersonalBoardsPageConsumer(PersonalBoardsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        BoardsListFragment boardsListFragment = this.fragment;
        BoardListResult boardListResult = (BoardListResult) object;

        Objects.requireNonNull(boardsListFragment);
        if (boardListResult.items.size() == 0 && boardListResult.cursor == null) {
            boardsListFragment.pendingTargetId = null;

            boardsListFragment.adapter.clearBoards();
            boardsListFragment.showEmptyState();
            boardsListFragment.updateAdapterState();
        } else {
            boardsListFragment.notifyDataChanged();

            boardsListFragment.pendingTargetId = boardListResult.cursor;
            boardsListFragment.updateAdapterState();
            boardsListFragment.adapter.appendItems(boardsListFragment.toAdapterItems(boardListResult));
        }
    }
}
