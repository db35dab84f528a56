/*
 * On each animator tick, while the stars view is shown, sets isFull on its tile data and isVisible
 * on its highlight data, whichever exist. A redraw is requested only when at least one of them was
 * present.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import app.scene.fill.ColumnBuffer;

import sandbox.art.sandbox.views.GlitterStarsView;

public final class GlitterAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final GlitterStarsView view;

    public GlitterAnimationListener(final GlitterStarsView glitterStarsView) {
        this.view = glitterStarsView;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        GlitterStarsView starsView = this.view;
        // A hidden view changes no flags and requests no redraw.
        if (starsView.isShown()) {
            boolean invalidated = false;
            ColumnBuffer columnBuffer = starsView.renderState.tileData;
            if (columnBuffer != null) {
                starsView.renderState.tileData.isFull = true;
                invalidated = true;
            }
            if (starsView.renderState.highlightData != null) {
                starsView.renderState.highlightData.isVisible = true;
                invalidated = true;
            }
            if (invalidated) {
                // postInvalidateOnAnimation can be called from any thread and redraws on the next
                // display frame.
                starsView.postInvalidateOnAnimation();
            }
        }
    }
}
