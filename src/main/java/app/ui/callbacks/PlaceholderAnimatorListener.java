/*
 * Animator listener that hides the placeholder's image view when its animation ends or is
 * cancelled, so the view is removed either way.
 */
package app.ui.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;

public class PlaceholderAnimatorListener extends AnimatorListenerAdapter {

  public final PlaceholderImage placeholder;

  public PlaceholderAnimatorListener(@NonNull final PlaceholderImage placeholder) {
    super();
    this.placeholder = placeholder;
  }

  @Override
  public void onAnimationCancel(@NonNull final Animator animation) {
    super.onAnimationCancel(animation);
    // GONE makes PlaceholderImage.isImageVisible return false and turns later
    // startPlaceholderAnimation calls into no-ops.
    placeholder.imageView.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationEnd(@NonNull final Animator animation) {
    super.onAnimationEnd(animation);
    placeholder.imageView.setVisibility(View.GONE);
  }
}
