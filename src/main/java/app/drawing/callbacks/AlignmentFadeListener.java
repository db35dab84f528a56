/*
 * Restores the drawing screen after the animator this listener is attached to ends. It brings the
 * game view back to full opacity and makes the overlay and its save and cancel controls fully
 * transparent.
 */
package app.drawing.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;

public class AlignmentFadeListener extends AnimatorListenerAdapter {

    public final FreeDrawingGameFragment fragment;

    public AlignmentFadeListener(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        fragment.gameView.setAlpha(1.0f);
        fragment.alignmentOverlay.setAlpha(0.0f);
        fragment.alignmentSave.setAlpha(0.0f);
        fragment.alignmentCancel.setAlpha(0.0f);
        // GONE rather than INVISIBLE, so the hidden layout also gives up its space.
        fragment.alignmentLayout.setVisibility(View.GONE);
    }

}
