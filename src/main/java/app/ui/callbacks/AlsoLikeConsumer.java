/*
 * Receives a list of boards for the "also like" adapter and inserts them into it. When the
 * fragment's glitterActive flag is set, it also reveals the also-like button.
 */
package app.ui.callbacks;

import java.util.Objects;

import app.boards.BoardListResult;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.adapters.AlsoLikeRecordAdapter;

public final class AlsoLikeConsumer implements io.reactivex.functions.Consumer<BoardListResult> {
  public final RecordFragment fragment;

  public AlsoLikeConsumer(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(BoardListResult boardListResult) {
    RecordFragment fragment = this.fragment;
    Objects.requireNonNull(fragment);
    // An empty result leaves both the adapter and the button untouched.
    if (!boardListResult.items.isEmpty()) {
      AlsoLikeRecordAdapter adapter = fragment.adapter;
      adapter.boards = boardListResult;
      int size = boardListResult.items.size();
      // Insertion starts at position 1, so row 0 of the adapter stays where it is; for 5 boards
      // this notifies positions 1 through 5.
      adapter.notifyItemRangeInserted(1, size);
      if (fragment.glitterActive) {
        fragment.showAlsoLikeButton();
      }
    }
  }
}
