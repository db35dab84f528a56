/*
 * Shared contract for scene overlays: each one draws itself onto the given canvas using the shared
 * SceneRenderState.
 */
package app.board.render.overlay;

import android.graphics.Canvas;

import app.scene.fill.SceneRenderState;

public interface OverlayLayer {
    void draw(Canvas canvas, SceneRenderState state);
}
