/*
 * Rx Action that ends the given button's progress animation and re-enables the share buttons half
 * a second later through ProgressShowRunnable.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class ButtonRevealRunnable implements io.reactivex.functions.Action {
  public final RecordFragment fragment;
  public final LottieButton button;

  public ButtonRevealRunnable(RecordFragment fragment, LottieButton button) {
    this.fragment = fragment;
    this.button = button;
  }

  @Override
  public final void run() {
    RecordFragment fragment = this.fragment;
    LottieButton button = this.button;
    // The 500 ms delayed post is queued before finishProgress runs, so the buttons are re-enabled
    // only after that delay has passed.
    fragment.mainHandler.postDelayed(new ProgressShowRunnable(fragment), 500);
    fragment.shareButtonAnimator.finishProgress(button);
  }
}
