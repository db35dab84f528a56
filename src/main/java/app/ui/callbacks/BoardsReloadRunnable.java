/*
 * An Rx Action that, when invoked, asks ColoredBoardsFragment to load its colored boards again.
 */
package app.ui.callbacks;

public final class BoardsReloadRunnable implements io.reactivex.functions.Action {
  public final ColoredBoardsFragment fragment;

  public BoardsReloadRunnable(ColoredBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ColoredBoardsFragment fragment = this.fragment;
    fragment.loadColoredBoards();
  }
}
