package app.ui.callbacks;

public final class BoardsReloadRunnable implements g.c.e0.a_2 {
  public final ColoredBoardsFragment fragment;

  public BoardsReloadRunnable(ColoredBoardsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    ColoredBoardsFragment fragment = this.fragment;
    int lastOption = ColoredBoardsFragment.NONE;
    fragment.loadColoredBoards();
  }
}
