/*
 * Each tick of a float animator sets the highlight renderer's progress to the animated value and
 * refreshes the tool, so the highlight advances with the animation.
 */
package app.game.render;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;

    public ProgressUpdateListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PaintToolBase instance = this.host;
        instance.state.highlightRenderer.progress = (float) valueAnimator.getAnimatedValue();
        instance.refresh();
    }
}
