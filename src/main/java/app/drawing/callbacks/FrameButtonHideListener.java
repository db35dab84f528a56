/*
 * Hides the frame button when its animator ends or is cancelled. This happens only if the listener
 * was built with the flag set and the fragment is playing at that moment.
 */
package app.drawing.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public class FrameButtonHideListener extends AnimatorListenerAdapter {

    public final FreeDrawingGameFragment fragment;

    /**
     * Fixed at construction. When false, both callbacks do nothing.
     */
    public final boolean showTourOnFinish;

    public FrameButtonHideListener(FreeDrawingGameFragment fragment, boolean showTourOnFinish) {
        this.fragment = fragment;
        this.showTourOnFinish = showTourOnFinish;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (showTourOnFinish && fragment.isPlaying) {
            fragment.frameButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation gets the same handling, so an interrupted animation still hides the button.
        if (showTourOnFinish && fragment.isPlaying) {
            fragment.frameButton.setVisibility(View.GONE);
        }
    }

}
