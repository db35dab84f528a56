package app.ui.callbacks;

public final class LoadFinallyRunnable implements g.c.e0.a_2 {
  public final HintsBoardsFragment fragment;

  public LoadFinallyRunnable(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    HintsBoardsFragment fragment = this.fragment;
    // Runs however the load ended, clearing both flags before another page may be requested.
    fragment.loadInProgress = false;
    fragment.restoreCursor = false;

    m.a.a_2.a(new StringBuilder()
        .append("[loadItems] [doFinally] initialLoadingComplete: ").append(fragment.isLoading)
        .append(" hasPendingBoardListLoad: ").append(fragment.pendingReload)
        .append(" nextCursor: ").append(fragment.nextCursor)
        .toString());

    // Load more only when a reload is pending and a cursor remains.
    if (fragment.pendingReload && fragment.nextCursor != null) {
      fragment.adapter.loadMoreIfNeeded();
    }
  }
}
