/*
 * Composes a placeholder bitmap for an ImageView and runs a repeating placeholder animation that
 * can hold back an action until it ends. The constructor builds the image once.
 * startPlaceholderAnimation starts the loop and counts repeats. runAfterAnimation runs an action
 * at once when nothing is animating; otherwise it stores the action and sets a new repeat count,
 * and the animation's end callback runs it.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.AppController;
import app.image.AppUtils;

import sandbox.art.sandboyksksb.R;

public class PlaceholderImage {

  @NonNull
  public final ImageView imageView;
  public Animation placeholderAnimation;
  public int repeatCount;
  public Runnable pendingAction;

  public PlaceholderImage(
          @NonNull final ImageView imageView,
          @Nullable final Bitmap placeholder,
          @Nullable Bitmap emoji) {
    this.imageView = imageView;

    // The placeholder is drawn at half alpha over the game background color, with the emoji laid
    // on top when both are given. Placeholder only gives the faded placeholder, emoji only gives
    // the plain emoji, and neither leaves the view GONE.
    Bitmap background = placeholder != null
            ? AppUtils.withBackgroundAndAlpha(
              placeholder,
              0.5F,
              ContextCompat.getColor(imageView.getContext(), R.color.game_background))
            : null;
    if (background != null && emoji != null) {
      background = AppUtils.overlayBitmaps(background, emoji);
    }
    if (background != null || emoji == null) {
      emoji = background;
    }
    if (emoji != null) {
      imageView.setImageBitmap(emoji);
      final Drawable drawable = imageView.getDrawable();
      if (drawable != null) {
        // Turning filtering off keeps scaled pixels sharp instead of smoothed.
        drawable.setFilterBitmap(false);
      }
    }
    else {
      imageView.setVisibility(View.GONE);
    }
  }

  public boolean isImageVisible() {
    return imageView.getVisibility() == View.VISIBLE;
  }

  public void startPlaceholderAnimation() {
    if (imageView.getVisibility() == View.GONE) {
      return;
    }
    imageView.clearAnimation();
    // The counter is reset here, so the parity check in runAfterAnimation counts from this start.
    repeatCount = 0;
    placeholderAnimation = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.game_placeholder);
    placeholderAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        final Runnable action = pendingAction;
        if (action != null) {
          action.run();
          // The stored action is cleared after it runs, so it runs once per runAfterAnimation
          // call.
          pendingAction = null;
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        repeatCount++;
      }
    });
    imageView.setAnimation(placeholderAnimation);
    placeholderAnimation.start();
  }

  public void runAfterAnimation(final Runnable action) {
    // With no animation attached, for example when the view is GONE, the action runs right away.
    if (imageView.getAnimation() == null) {
      action.run();
      return;
    }
    pendingAction = action;
    // The parity of repeats seen so far picks the count: 0 or 2 repeats give 3, and 1 repeat gives
    // 2.
    final int count = repeatCount % 2 == 0 ? 3 : 2;
    placeholderAnimation.setRepeatCount(count);
  }
}
