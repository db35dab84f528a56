/*
 * Update listener driven by the endless pulse animator, used only as a per-frame tick. It keeps
 * the scene's tile and highlight buffers in step with the renderer's extra layer and overlay, and
 * asks for a redraw when either buffer exists.
 */
package app.game.render.anim;

import android.animation.ValueAnimator;

import app.game.render.AnimationCallbackHolder;
import app.game.render.PaintToolBase;
import app.scene.fill.ColumnBuffer;
import app.scene.fill.TileRenderData;

public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RepeatingAnimation animation;

    public PulseUpdateListener(RepeatingAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Assumes the observer is an AnimationCallbackHolder; any other type throws
        // ClassCastException.
        PaintToolBase host = ((AnimationCallbackHolder) animation.observer).host;
        boolean needsRender = false;
        // Does nothing while rendering is paused, a touch is active or the view is panning.
        if (!host.renderState.isPaused && !host.isTouchActive() && !host.isPanning()) {
            // A nonzero scale progress drops both buffers, and the callback fires only if
            // something was actually cleared.
            if (Float.compare(animation.scene.scaleState.getProgress(), 0f) != 0) {
                if (animation.scene.tileData != null || animation.scene.highlightData != null) {
                    animation.scene.tileData = null;
                    animation.scene.highlightData = null;
                    animation.callback.onFinish();
                }
                return;
            }
            if (!animation.renderer.hasExtraLayer() && animation.scene.tileData != null) {
                animation.scene.tileData = null;
            } else if (animation.renderer.hasExtraLayer() && animation.scene.tileData == null) {
                // Created with size 16 when the extra layer appears and dropped when it goes.
                animation.scene.tileData = new ColumnBuffer(16);
            }
            if (animation.scene.tileData != null) {
                animation.scene.tileData.isFull = true;
                needsRender = true;
            }
            if (!animation.renderer.hasOverlay() && animation.scene.highlightData != null) {
                animation.scene.highlightData = null;
            } else if (animation.renderer.hasOverlay() && animation.scene.highlightData == null) {
                animation.scene.highlightData = new TileRenderData(16);
            }
            if (animation.scene.highlightData != null) {
                animation.scene.highlightData.isVisible = true;
                needsRender = true;
            }
            // A frame in which either buffer survives marks the scene dirty and requests a render.
            if (needsRender) {
                animation.scene.flags.isDirty = true;
                animation.callback.onFinish();
            }
        }
    }
}
