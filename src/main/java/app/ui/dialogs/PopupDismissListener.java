/*
 * Animation listener that dismisses the popup once an animation ends; start and repeat events are
 * ignored. Attached to a fade animation, it holds back the dismissal until the fade has finished.
 */
package app.ui.dialogs;

import android.view.animation.Animation;

import java.util.Objects;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public class PopupDismissListener implements Animation.AnimationListener {

  public final PopupDone popup;

  /** Constructs the instance. */
  public PopupDismissListener(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    Objects.requireNonNull(popup).dismiss();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }
}
