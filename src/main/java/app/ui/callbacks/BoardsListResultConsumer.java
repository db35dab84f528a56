/*
 * Passes the first non-empty board-list result to HintsBoardsFragment.onResultLoaded with false.
 */
package app.ui.callbacks;

import java.util.List;

import app.boards.BoardListResult;

public final class BoardsListResultConsumer implements io.reactivex.functions.Consumer<BoardListResult> {
  public final HintsBoardsFragment fragment;

  public BoardsListResultConsumer(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(BoardListResult result) {
    HintsBoardsFragment fragment = this.fragment;
    List<?> boardIds = result.getBoardIds();
    // previousResult works as a once-only latch: after it is set, later results are ignored here,
    // even non-empty ones.
    if (!boardIds.isEmpty() && fragment.previousResult == null) {
      fragment.onResultLoaded(result, false);
      fragment.previousResult = result;
    }
  }
}
