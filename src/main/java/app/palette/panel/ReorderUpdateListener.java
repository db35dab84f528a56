/*
 * Per-frame update listener that turns the animator's current value into a panel offset and
 * applies both values to the FrameReorder.
 */
package app.palette.panel;

import android.animation.ValueAnimator;

import sandbox.art.sandbox.activities.fragments.drawing.components.FrameReorder;

public final class ReorderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FrameReorder reorder;

    public ReorderUpdateListener(FrameReorder reorder) {
        this.reorder = reorder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator.
        float progressStage = (float) animation.getAnimatedValue();
        float panelOffset = reorder.progressToOffset(progressStage);
        reorder.applyProgress(panelOffset, progressStage);
    }
}
