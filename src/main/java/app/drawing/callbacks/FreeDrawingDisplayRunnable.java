package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

/**
 * Finishes a frame move on the owner's listener, if any.
 */
public final class FreeDrawingDisplayRunnable implements io.reactivex.functions.Action {
  private final SwipeElevationCallback owner;

  public FreeDrawingDisplayRunnable(SwipeElevationCallback owner) {
    this.owner = owner;
  }


  // Delegate finish move to fragment.
  @Override
  public void run() {
    // The listener may be unset; when set, it must be a FreeDrawingGameFragment or the cast fails.
    if (owner.listener != null) {
      ((FreeDrawingGameFragment) owner.listener).finishFrameMove(true);
    }
  }
}
