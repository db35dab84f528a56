/*
 * Consumer that disables all of the record fragment's share buttons and then puts the given button
 * into its loading state through the fragment's shareButtonAnimator.
 */
package app.ui.callbacks;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.views.LottieButton;

public final class ShareButtonHandler implements Consumer {
  public final RecordFragment fragment;
  public final LottieButton button;
@Override public final void accept(Object p1) {
  fragment.setShareButtonsEnabled(false);
  fragment.shareButtonAnimator.setLoading(button,true);
}
public ShareButtonHandler(RecordFragment fragment,LottieButton button){
  super();
  this.fragment=fragment;
  this.button=button;
}
}
