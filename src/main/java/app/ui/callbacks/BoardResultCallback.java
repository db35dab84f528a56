/*
 * Bridges a board-list result from a callback to the UI thread by wrapping it in a
 * BoardListResultRunnable and running it on the fragment's activity.
 */
package app.ui.callbacks;

import app.boards.BoardListResult;
import app.boards.ResultCallback;

public final class BoardResultCallback implements ResultCallback<BoardListResult> {
  public final ColoredBoardsFragment fragment;

  public BoardResultCallback(ColoredBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(BoardListResult result, Throwable error) {
    ColoredBoardsFragment fragment = this.fragment;
    // Without an activity the result is dropped, because there is no UI thread to run it on.
    if (fragment.getActivity() != null) {
      fragment.getActivity().runOnUiThread(new BoardListResultRunnable(fragment, error, result));
    }
  }
}
