/*
 * An RxJava Action that resets the image editor's busy state. It removes every pending callback
 * and message from the editor's main handler, ends the color animation if one exists so it jumps
 * to its final value, and hides the progress view (8 is GONE).
 */
package app.listeners;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class ClearImageEditorAction implements io.reactivex.functions.Action {
    public final ImageEditorActivity activity;

    public ClearImageEditorAction(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void run() {
        ImageEditorActivity imageEditorActivity = this.activity;
        imageEditorActivity.mainHandler.removeCallbacksAndMessages(null);
        ValueAnimator valueAnimator = imageEditorActivity.colorAnimator;
        if (valueAnimator != null) {
            valueAnimator.end();
        }
        imageEditorActivity.progress.setVisibility(8);
    }
}
