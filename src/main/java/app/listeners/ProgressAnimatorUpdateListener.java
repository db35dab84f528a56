/*
 * Update listener that copies each animated value into the image editor's progress view, skipping
 * frames while that view is null.
 */
package app.listeners;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageEditorActivity activity;

    public ProgressAnimatorUpdateListener(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (activity.progress != null) {
            // The animator must emit Integer values, for example from ValueAnimator.ofInt; Float
            // values fail the cast.
            activity.progress.setProgress((Integer) animation.getAnimatedValue());
        }
    }
}
