package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

/**
 * Resets the alpha of the fragment's game view to 1f.
 */
public final class FreeDrawingAlphaResetRunnable implements Runnable {
  private final FreeDrawingGameFragment fragment;

  public FreeDrawingAlphaResetRunnable(FreeDrawingGameFragment fragment) {
    this.fragment = fragment;
  }

  // Reset game render transparency.
  @Override
  public void run() {
    // Alpha 1f is fully opaque and undoes any earlier fade of the game view.
    fragment.gameView.setAlpha(1f);
  }
}
