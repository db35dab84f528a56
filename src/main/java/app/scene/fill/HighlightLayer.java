/*
 * Holds the stroke Paint, an animator and the shared SceneRenderState for the highlight outline.
 * Its listeners write the wave fraction and the active flag into renderState.
 */
package app.scene.fill;

import android.animation.ValueAnimator;
import android.graphics.Paint;

import app.ui.paint.AntialiasedPaint;

public class HighlightLayer {
    public ValueAnimator animator;
    public Paint paint;
    public final SceneRenderState renderState;

    public HighlightLayer(SceneRenderState sceneRenderState, int color) {
        // The anonymous subclass turns on anti-aliasing and bitmap filtering in its initializer,
        // before color and style are set.
        this.paint = new AntialiasedPaint(0) {
            {
                setAntiAlias(true);
                setFilterBitmap(true);
            }
        };
        this.paint.setColor(color);
        // Must come after setColor, which replaces the alpha with the color's own; 245 of 255
        // leaves the stroke almost opaque.
        this.paint.setAlpha(245);
        this.paint.setStyle(Paint.Style.STROKE);
        this.renderState = sceneRenderState;
    }
}
