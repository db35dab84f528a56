/*
 * Applies one page of the colored-boards list to ColoredBoardsFragment. It stores the result and
 * appends the boards that are not already in the fragment's collection set. It then switches
 * between the empty state and the list. BoardResultCallback posts this runnable to the UI thread.
 */
package app.ui.callbacks;

import java.util.ArrayList;
import java.util.Objects;

import app.boards.BoardListResult;
import l.a.a.l.items.BoardItem;
import l.a.a.l.items.ListItem;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardListResultRunnable implements Runnable {
  public final ColoredBoardsFragment fragment;
  public final Throwable error;
  public final BoardListResult result;

  public BoardListResultRunnable(ColoredBoardsFragment fragment, Throwable error, BoardListResult result) {
    this.fragment = fragment;
    this.error = error;
    this.result = result;
  }

  @Override
  public final void run() {
    ColoredBoardsFragment fragment = this.fragment;
    Throwable error = this.error;
    BoardListResult result = this.result;
    Objects.requireNonNull(fragment);
    if (error == null) {
      // The result is stored before the activity check, so it is kept even when the fragment is
      // detached.
      fragment.mBoards = result;
      if (fragment.getActivity() == null) {
        return;
      }
      // A null cursor means there is no further page, so the adapter stops requesting more.
      if (fragment.mBoards.cursor == null) {
        fragment.adapter.setLoadingDisabled();
      }
      ArrayList<ListItem> boardItems = new ArrayList();
      for (Board board : fragment.mBoards.items) {
        // Boards whose id is in mCollectionBoardIds are skipped, so a page may yield fewer items
        // than it held.
        if (!fragment.mCollectionBoardIds.contains(board.getId())) {
          boardItems.add(new BoardItem(board));
        }
      }
      if (!boardItems.isEmpty()) {
        fragment.adapter.appendItems(boardItems);
      }
      if (fragment.adapter.getDataCount() == 0) {
        fragment.showEmptyState();
      } else {
        fragment.notifyDataChanged();
      }

      fragment.refreshPending = false;
      // If every board on the page was filtered out but a cursor remains, the next page is fetched
      // at once; e.g. a page of 3 boards that are all already in the collection triggers loadData
      // again.
      if (boardItems.size() == 0 && fragment.mBoards.cursor != null) {
        fragment.loadData();
      }
    } else {
      // On error the list is redrawn and the failure is logged; the stored result and
      // refreshPending are left unchanged.
      fragment.showError(error.getMessage());
      fragment.adapter.logState("loadBoards[error]");
      fragment.adapter.notifyDataSetChanged();
      timber.log.Timber.e(error, "Can't load board list");
    }
  }
}
