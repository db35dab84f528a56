/*
 * Board change callback that ignores the board argument and updates the held fragment in a fixed
 * order: it refreshes the gradient controller, calls notifyBoardLoaded, then refreshes the
 * palette.
 */
package app.drawing.callbacks;

import app.board.BoardListener;

import sandbox.art.sandbox.activities.fragments.drawing.SecretGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Listener invoked when the secret board changes; updates the fragment's UI.
 */
public final class SecretBoardListener implements BoardListener {

  private final SecretGameFragment fragment;

  public SecretBoardListener(SecretGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onBoardChanged(Board board) {
    fragment.gradientController.refresh();
    fragment.notifyBoardLoaded();
    fragment.refreshPalette();
  }
}
