/*
 * Shows the image editor's progress view and starts its progress animator when one exists; with a
 * null animator the view still becomes visible, just without animation.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class ImageEditorProgressRunnable implements Runnable {
    public final ImageEditorActivity activity;

    public ImageEditorProgressRunnable(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.progress.setVisibility(View.VISIBLE);
        ValueAnimator animator = activity.progressAnimator;
        if (animator != null) {
            animator.start();
        }
    }
}
