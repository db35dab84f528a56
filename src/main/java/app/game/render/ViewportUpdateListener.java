package app.game.render;

import android.animation.ValueAnimator;

import app.scene.fill.FloatPoint;

/**
 * Moves the camera along a pan: each frame sets the offset and the scale at the animated fraction
 * between their start values and start plus delta, reports the scale progress and redraws.
 */
public final class ViewportUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PaintToolBase host;
    public final float deltaX;
    public final float fromX;
    public final float deltaY;
    public final float fromY;
    public final float scaleDelta;
    public final float fromScale;

    public ViewportUpdateListener(PaintToolBase host, float deltaX, float fromX, float deltaY, float fromY, float scaleDelta, float fromScale) {
        this.host = host;
        this.deltaX = deltaX;
        this.fromX = fromX;
        this.deltaY = deltaY;
        this.fromY = fromY;
        this.scaleDelta = scaleDelta;
        this.fromScale = fromScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        host.renderState.gestureOffset = new FloatPoint(fromX + deltaX * fraction, fromY + deltaY * fraction);
        if (scaleDelta != 0) {
            host.renderState.scaleState.setCurrent(fromScale + scaleDelta * fraction);
            for (ValueListener valueListener : host.valueListeners) {
                valueListener.onValueChanged(host.renderState.scaleState.getProgress());
            }
        }
        host.invalidate();
    }
}
