/*
 * Callable that defers building a board-list Flowable until it is invoked, then calls
 * createBoardsSource with 40 and the captured cursor.
 */
package app.ui.callbacks;

import java.util.concurrent.Callable;

public final class LoadPageCallable implements Callable<io.reactivex.Flowable<app.boards.BoardListResult>> {
  public final HintsBoardsFragment fragment;
  public final String cursor;

  public LoadPageCallable(HintsBoardsFragment fragment, String cursor) {
    this.fragment = fragment;
    this.cursor = cursor;
  }

  @Override
  public final io.reactivex.Flowable<app.boards.BoardListResult> call() {
    return fragment.createBoardsSource(40, cursor);
  }
}
