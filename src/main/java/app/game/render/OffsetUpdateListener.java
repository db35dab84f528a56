/*
 * Each tick of a float animator copies the animated value into the board render state's alpha and
 * then recomputes the offset, so the view follows the animation.
 */
package app.game.render;

import android.animation.ValueAnimator;

public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;

    public OffsetUpdateListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PaintToolBase instance = this.host;
        instance.state.boardRenderState.alpha = (float) valueAnimator.getAnimatedValue();
        instance.updateOffset();
    }
}
