/*
 * Takes a Disposable as an Rx subscription hook. It disables the record fragment's share buttons
 * and puts the given button into its progress animation.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class ButtonProgressConsumer implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {
  public final RecordFragment fragment;
  public final LottieButton button;

  public ButtonProgressConsumer(RecordFragment fragment, LottieButton button) {
    this.fragment = fragment;
    this.button = button;
  }

  @Override
  public final void accept(io.reactivex.disposables.Disposable disposable) {
    RecordFragment fragment = this.fragment;
    LottieButton button = this.button;
    // The buttons are disabled before progress starts, so no other share can begin while this one
    // runs; ProgressShowRunnable re-enables them later.
    fragment.setShareButtonsEnabled(false);
    fragment.shareButtonAnimator.setProgress(button, true);
  }
}
