/*
 * Result callback that, when a board loads without error, posts it to the fragment's main handler
 * so that showBoard runs on that handler's thread.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.ResultCallback;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public final class BoardClickCallback implements ResultCallback<Board> {
  public final RecordFragment fragment;

  public BoardClickCallback(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResult(Board board, Throwable error) {
    RecordFragment fragment = this.fragment;
    Objects.requireNonNull(fragment);
    // Errors and null boards are ignored silently, and nothing is shown.
    if (error == null && board != null) {
      fragment.mainHandler.post(() -> fragment.showBoard(board));
    }
  }
}
