/*
 * Each tick writes the animated float into the alpha of the tool's current animation target cell
 * and refreshes. While no target is set, ticks are ignored and nothing refreshes.
 */
package app.game.render;

import android.animation.ValueAnimator;

import app.scene.fill.GridCell;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;

    public ScaleUpdateListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PaintToolBase instance = this.host;
        GridCell cell = instance.state.animationTarget;
        if(cell != null) {
            cell.alpha = (float) valueAnimator.getAnimatedValue();
            instance.refresh();
        }
    }
}
