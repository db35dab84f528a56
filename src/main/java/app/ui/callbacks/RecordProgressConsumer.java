package app.ui.callbacks;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class RecordProgressConsumer implements g.c.e0.d_2<g.c.d0.b_2> {
  public final RecordFragment fragment;

  public RecordProgressConsumer(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void accept(g.c.d0.b_2 disposable) {
    RecordFragment fragment = this.fragment;
    fragment.setShareButtonsEnabled(false);
    fragment.shareButtonAnimator.setProgress(fragment.holder.submitButton, true);
  }
}
