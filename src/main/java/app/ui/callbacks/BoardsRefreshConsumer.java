/*
 * Periodic tick handler that reloads the first board page and the hints when their data is stale.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.repositories.BoardsRepository;

public final class BoardsRefreshConsumer implements io.reactivex.functions.Consumer<Long> {
  public final HintsBoardsFragment fragment;

  public BoardsRefreshConsumer(HintsBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(Long aLong) {
    HintsBoardsFragment fragment = this.fragment;

    // The first page reloads whenever the source is not the API, or when the last refresh is more
    // than 30000 ms old; e.g. 31 s after the last refresh it reloads even for the API.
    if (fragment.sourceType != BoardsRepository.BoardListsSourceType.API
        || System.currentTimeMillis() - fragment.lastRefreshTime > 30000L) {
      fragment.adapter.setLoadingEnabled();
      fragment.loadFirstPage();
    }
    // Hints reload on their own 30 s timer, based on lastLoadTime, independent of the board check
    // above.
    if (System.currentTimeMillis() - fragment.lastLoadTime > 30000L) {
      fragment.loadHints();
    }
  }
}
