/*
 * On each tick of a Long stream, re-enables loading on the fragment's collection adapter and asks
 * the adapter to load more if needed.
 */
package app.ui.callbacks;

import app.board.preview.CollectionAdapter;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;

public final class BoardsPollConsumer implements io.reactivex.functions.Consumer<Long> {
  public final HintsBoardsFragment fragment;

  public BoardsPollConsumer(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Long aLong) {
    BoardsListFragment fragment = this.fragment;

    CollectionAdapter adapter = fragment.adapter;
    // The adapter may be null; in that case the tick does nothing.
    if (adapter != null) {
      adapter.setLoadingEnabled();
      fragment.adapter.loadMoreIfNeeded();
    }
  }
}
