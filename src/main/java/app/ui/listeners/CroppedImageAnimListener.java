/*
 * Drives the crop view's fade: each animator tick stores the animated value in fadeAlpha and
 * invalidates the view so the next draw uses it.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.views.CroppedImageView;

public final class CroppedImageAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final CroppedImageView view;

    public CroppedImageAnimListener(final CroppedImageView croppedImageView) {
        this.view = croppedImageView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        CroppedImageView imageView = this.view;
        // The animator must produce Integer values; a float animator would make this cast throw.
        imageView.fadeAlpha = (Integer) valueAnimator.getAnimatedValue();
        imageView.invalidate();
    }
}
