/*
 * Subscription hook that disables the share buttons and starts the progress animation on the
 * holder's submit button. It works like ButtonProgressConsumer but with the button fixed.
 */
package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordProgressConsumer implements io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> {
  public final RecordFragment fragment;

  public RecordProgressConsumer(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(io.reactivex.disposables.Disposable disposable) {
    RecordFragment fragment = this.fragment;
    fragment.setShareButtonsEnabled(false);
    fragment.shareButtonAnimator.setProgress(fragment.holder.submitButton, true);
  }
}
