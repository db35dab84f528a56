/*
 * Rx Action that sets the fragment's boardChanged flag back to false, the opposite of the true
 * value set when a frame's content is cleared.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class FreeDrawingResetFlagRunnable implements io.reactivex.functions.Action {

  private final FreeDrawingGameFragment fragment;

  public FreeDrawingResetFlagRunnable(FreeDrawingGameFragment fragment) {
    this.fragment = fragment;
  }

  // Reset board changed flag.
  @Override
  public void run() {
    fragment.boardChanged = false;
  }
}
