/*
 * Moves the image content step by step as an animation runs, keeping the total applied offset on
 * the view.
 */
package app.alignment.view;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.views.alignment_image.AlignmentImageView;

public final class TranslateAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final AlignmentImageView view;
    public final float translationX;
    public final float translationY;

    public TranslateAnimatorListener(AlignmentImageView view, float translationX, float translationY) {
        this.view = view;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction is negated, so the content moves against translationX and
        // translationY.
        float value = -(Float) animation.getAnimatedValue();
        // translate only by the difference to the offset already applied by earlier updates
        float stepX = translationX * value - view.animationOffsetX;
        float stepY = value * translationY - view.animationOffsetY;
        // With translationX 100 and values 0.3 then 0.5, the steps are -30 then -20, for -50 in
        // total. This holds only if animationOffsetX and animationOffsetY start at zero.
        view.contentMatrix.postTranslate(stepX, stepY);
        view.animationOffsetX += stepX;
        view.animationOffsetY += stepY;
        view.invalidate();
    }
}
