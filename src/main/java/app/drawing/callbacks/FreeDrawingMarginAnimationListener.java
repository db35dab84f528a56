/*
 * Animator update callback that writes each animated int into the bottom margin of the given
 * params and relays out the alignment image. As the animation advances it also fades the overlay,
 * the save and cancel controls and the grid.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class FreeDrawingMarginAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  private final FreeDrawingGameFragment fragment;
  private final ConstraintLayout.LayoutParams margins;

  public FreeDrawingMarginAnimationListener(FreeDrawingGameFragment fragment, ConstraintLayout.LayoutParams margins) {
    this.fragment = fragment;
    this.margins = margins;
  }


  @Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
    int value = (int) valueAnimator.getAnimatedValue();
    margins.setMargins(0, 0, 0, value);
    fragment.alignmentImage.requestLayout();
    // Alpha is 1 minus the animated fraction: a fraction of 0.25 gives 0.75, and the end of the
    // animation gives 0.
    float progress = 1f - valueAnimator.getAnimatedFraction();
    fragment.alignmentOverlay.setAlpha(progress);
    fragment.alignmentSave.setAlpha(progress);
    fragment.alignmentCancel.setAlpha(progress);
    fragment.alignmentImage.setGridAlpha(progress);
  }
}
