/*
 * Listener for the reorder animation. On end or cancel it either finishes the reorder through
 * FrameReorder.finishReorder or, when the reorder is already done, applies the final progress 1
 * and disables the play button.
 */
package app.palette.panel;

import android.animation.Animator;

import sandbox.art.sandbox.activities.fragments.drawing.components.FrameReorder;

public class ReorderAnimationListener implements Animator.AnimatorListener {
    public final FrameReorder reorder;

    public ReorderAnimationListener(FrameReorder reorder) {
        this.reorder = reorder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // End and cancel take the same branches, so an interrupted animation still reaches a final
        // state.
        if (!reorder.reorderDone) {
            FrameReorder.finishReorder(reorder);
        } else {
            // Progress 1 is the last stage; it is mapped to an offset and applied the same way the
            // update listener does each frame.
            float progressStage = 1f;
            float panelOffset = reorder.progressToOffset(progressStage);
            reorder.applyProgress(panelOffset, progressStage);
            reorder.playButton.setEnabled(false);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (!reorder.reorderDone) {
            FrameReorder.finishReorder(reorder);
        } else {
            float progressStage = 1f;
            float panelOffset = reorder.progressToOffset(progressStage);
            reorder.applyProgress(panelOffset, progressStage);
            reorder.playButton.setEnabled(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
