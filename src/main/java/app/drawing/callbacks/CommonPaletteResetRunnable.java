package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Clears the palette-changed flag of the current board.
 */
public final class CommonPaletteResetRunnable implements Runnable {

  /**
   * The board is read from the session at run time, not when this runnable is created.
   */
  private final CommonGameFragment fragment;

  public CommonPaletteResetRunnable(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  // Reset palette changed state
  @Override
  public void run() {
    // Only the flag is cleared; the palette itself is left as it is.
    fragment.boardService.board.setPaletteChanged(false);
  }
}
