/*
 * Rx Action that keeps a fragment reference and, each time it runs, calls hide on that fragment's
 * resource manager and does nothing else.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;

/**
 * Hides the fragment's resource manager on completion.
 */
public final class ColoringUndoRunnable implements io.reactivex.functions.Action {

  private final ColoringGameFragment fragment;

  public ColoringUndoRunnable(ColoringGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.resourceManager.hide();
  }
}
