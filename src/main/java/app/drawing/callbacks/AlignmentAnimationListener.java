/*
 * Drives the alignment panel's closing animation from a ValueAnimator. On each frame it sets the
 * alignment image's bottom margin to the animator's current integer value. It fades the overlay,
 * the save and cancel buttons and the image grid from fully visible to invisible as the animation
 * progresses.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class AlignmentAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final FreeDrawingGameFragment fragment;
    /**
     * Layout params changed in place on every frame; the animator must produce Integer values for
     * the cast below.
     */
    public final ConstraintLayout.LayoutParams margins;

    public AlignmentAnimationListener(FreeDrawingGameFragment fragment, ConstraintLayout.LayoutParams margins) {
        this.fragment = fragment;
        this.margins = margins;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        Objects.requireNonNull(this.fragment);
        this.margins.setMargins(0, 0, 0, (Integer) va.getAnimatedValue());
        // Changing the params object alone does not move the view, so a new layout pass is
        // requested.
        this.fragment.alignmentImage.requestLayout();

        // Alpha falls linearly with progress: at fraction 0.25 every faded element is at 0.75, and
        // at the end all reach 0.
        float alpha = 1.0f - va.getAnimatedFraction();
        this.fragment.alignmentOverlay.setAlpha(alpha);
        this.fragment.alignmentSave.setAlpha(alpha);
        this.fragment.alignmentCancel.setAlpha(alpha);
        this.fragment.alignmentImage.setGridAlpha(alpha);
    }
}
