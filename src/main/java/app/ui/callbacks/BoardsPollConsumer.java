package app.ui.callbacks;

import app.board.preview.BoardsListAdapter;
import sandbox.art.sandbox.activities.fragments.BoardsListFragment;

public final class BoardsPollConsumer implements g.c.e0.d_2<Long> {
  public final HintsBoardsFragment fragment;

  public BoardsPollConsumer(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Long aLong) {
    BoardsListFragment fragment = this.fragment;

    BoardsListAdapter adapter = fragment.adapter;
    // Ticks are skipped while the adapter is null; otherwise loading is re-enabled before
    // loadMoreIfNeeded runs.
    if (adapter != null) {
      adapter.setLoadingEnabled();
      fragment.adapter.loadMoreIfNeeded();
    }
  }
}
