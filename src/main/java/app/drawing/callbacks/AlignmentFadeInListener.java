/*
 * Cross-fades the alignment controls in and the game view out, driven by each tick of an animator.
 * The same fraction sets the alpha of the overlay, the save and cancel buttons and the image grid,
 * and the game view gets the complement. The animator's value is read as an Integer bottom margin.
 */
package app.drawing.callbacks;

import android.animation.ValueAnimator;

import androidx.constraintlayout.widget.ConstraintLayout;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public final class AlignmentFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    public final FreeDrawingGameFragment fragment;
    public final ConstraintLayout.LayoutParams params;

    public AlignmentFadeInListener(FreeDrawingGameFragment fragment, ConstraintLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        FreeDrawingGameFragment fragment = this.fragment;
        ConstraintLayout.LayoutParams params = this.params;
        // At fraction 0.25, the overlay and buttons get alpha 0.25 and gameView gets 0.75 from the
        // last line; at 1.0 the game view is fully hidden.
        float alpha = valueAnimator.getAnimatedFraction();
        fragment.alignmentOverlay.setAlpha(alpha);
        fragment.alignmentSave.setAlpha(alpha);
        fragment.alignmentCancel.setAlpha(alpha);
        // The cast requires an int-valued animator; each tick moves the bottom margin to the
        // current animated integer.
        params.setMargins(0, 0, 0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
        fragment.alignmentImage.setGridAlpha(valueAnimator.getAnimatedFraction());
        // Changing margins on LayoutParams does not itself re-layout, so a layout pass is
        // requested after every tick.
        fragment.alignmentImage.requestLayout();
        fragment.gameView.setAlpha(1.0f - alpha);
    }
}
