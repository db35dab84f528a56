/*
 * Final step of a board-list load in HintsBoardsFragment. It clears the refresh and cursor-restore
 * flags and logs the loading state. It then asks the adapter to load more when a reload is pending
 * with a target id.
 */
package app.ui.callbacks;

public final class LoadFinallyRunnable implements io.reactivex.functions.Action {
  public final HintsBoardsFragment fragment;

  public LoadFinallyRunnable(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    HintsBoardsFragment fragment = this.fragment;
    fragment.refreshPending = false;
    fragment.restoreCursor = false;

    timber.log.Timber.d(new StringBuilder()
        .append("[loadItems] [doFinally] initialLoadingComplete: ").append(fragment.isLoading)
        .append(" hasPendingBoardListLoad: ").append(fragment.pendingReload)
        .append(" nextCursor: ").append(fragment.pendingTargetId)
        .toString());

    // Both conditions must hold; a pending reload without a target id does not lead to another
    // load.
    if (fragment.pendingReload && fragment.pendingTargetId != null) {
      fragment.adapter.loadMoreIfNeeded();
    }
  }
}
