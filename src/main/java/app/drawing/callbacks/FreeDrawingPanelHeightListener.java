/*
 * Animator update callback that sets the frames bar height to each animated int. It then places
 * the sliding panel's bottom margin at that height plus a fixed offset and reruns the fragment's
 * panel slide handling.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

/**
 * Listens height updates to animate sliding panel height dynamically.
 */
public final class FreeDrawingPanelHeightListener implements ValueAnimator.AnimatorUpdateListener {

  private final FreeDrawingGameFragment fragment;
  /**
   * Added below the panel on every update, so a height of 120 with an offset of 16 gives a bottom
   * margin of 136.
   */
  private final int bottomOffset;

  public FreeDrawingPanelHeightListener(FreeDrawingGameFragment fragment, int bottomOffset) {
    this.fragment = fragment;
    this.bottomOffset = bottomOffset;
  }

  // Applies the animated height to the frames bar and shifts the sliding panel above it.
  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    int height = (int) valueAnimator.getAnimatedValue();
    ViewGroup.LayoutParams layoutParams = fragment.framesLayout.getLayoutParams();
    layoutParams.height = height;
    // The params are set back on the view so that the new height is applied.
    fragment.framesLayout.setLayoutParams(layoutParams);

    RelativeLayout.LayoutParams panelParams = (RelativeLayout.LayoutParams) fragment.slidingUpPanelLayout.getLayoutParams();
    panelParams.setMargins(
      0, 0, 0, height + bottomOffset);
    fragment.slidingUpPanelLayout.setLayoutParams(panelParams);

    // Reapplies the slide state after the panel has moved, using the offset the gradient
    // controller holds.
    fragment.onPanelSlide(
      fragment.gradientController.slideOffset);
  }
}
