package app.game.render;

import app.board.render.BoardRenderer;
import app.scene.fill.SceneRenderState;

/**
 * Scale limits of the scene for the current view size.
 */
public class SizeCalculator {

    public final PaintToolBase scene;
    public final Limits limits = new Limits();

    public SizeCalculator(PaintToolBase scene) {
        this.scene = scene;
    }

    /**
     * Called after the view size (gestureStart) changed: recomputes the largest zoom for the new
     * size and the scale a reset returns to.
     */
    public void update(SceneRenderState state) {
        BoardRenderer renderer = scene.boardRenderer;
        if (renderer != null && renderer.board != null) {
            renderer.updateScale(state);
        }
        limits.scale = state.scaleState.minScale;
    }

    public static class Limits {
        /**
         * Scale of the whole board in view.
         */
        public float scale = 1.0f;
        /**
         * Zoom progress from which a drag opens the magnifier by itself.
         */
        public float progressThreshold = 0.3f;
    }
}
