/*
 * On each tick of a scale animator, this stores the animated value as the current scale. It pins
 * the zoom pivot to the last touch point and reports the scale progress to every value listener.
 * It then recomputes the offset so the zoom stays anchored on that point.
 */
package app.game.render;

import android.animation.ValueAnimator;

import app.scene.fill.SceneRenderState;
import app.scene.fill.SceneScale;

public final class AnimationTickListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;

    public AnimationTickListener(PaintToolBase instance) {
        this.host = instance;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        PaintToolBase instance = this.host;
        // The cast to float requires the animator to produce float values; any other value type
        // throws a ClassCastException here.
        instance.state.scaleState.setCurrent((float) valueAnimator.getAnimatedValue());
        SceneRenderState state = instance.state;
        SceneScale scaleState = state.scaleState;
        float x = state.touchPoint.x;
        float y = instance.state.touchPoint.y;
        scaleState.pivotWeight = 1.0f;
        scaleState.pivotX = x;
        scaleState.pivotY = y;

        for (ValueListener valueListener : instance.valueListeners) {
            valueListener.onValueChanged(instance.state.scaleState.getProgress());
        }

        instance.updateOffset();
    }
}
