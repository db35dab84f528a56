/*
 * Each tick copies the animated float into both alpha and targetAlpha of the board render state,
 * keeping them equal, then recomputes the offset. OffsetUpdateListener differs by setting alpha
 * alone.
 */
package app.game.render;

import android.animation.ValueAnimator;

public final class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;

    public ZoomUpdateListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PaintToolBase instance = this.host;
        float floatValue = (float) valueAnimator.getAnimatedValue();
        instance.state.boardRenderState.alpha = floatValue;
        instance.state.boardRenderState.targetAlpha = floatValue;
        instance.updateOffset();
    }
}
