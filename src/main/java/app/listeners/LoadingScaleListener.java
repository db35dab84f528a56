/*
 * Enlarges the loading message in step with the animator. The scale is 1 + 0.06 × the animated
 * value, so a value of 1 gives 1.06 and a value of 0.5 gives 1.03.
 */
package app.listeners;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * Scales the loading message while loading.
 */
public final class LoadingScaleListener implements ValueAnimator.AnimatorUpdateListener {
  public final MainScreenActivity activity;

  public LoadingScaleListener(MainScreenActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    float scale = 1F + 0.06F * (float) animation.getAnimatedValue();
    activity.loadingMessage.setScaleX(scale);
    activity.loadingMessage.setScaleY(scale);
  }
}
