/*
 * Writes each rectangle from a BoardRenderer rect sink as four floats, left, top, right, bottom,
 * into vertices at offset cursor[0] * 4, then advances the shared cursor; vertices must hold four
 * floats per rectangle.
 */
package app.board.effects;

import app.board.render.BoardRenderer;
import app.scene.fill.BoardRenderState;
import app.scene.fill.SceneRenderState;

public final class QuadWriter implements BoardRenderer.RectSink {
    public final SceneRenderState context;
    public final float[] vertices;
    public final int[] cursor;

    public QuadWriter(SceneRenderState context, float[] vertices, int[] cursor) {
        this.context = context;
        this.vertices = vertices;
        this.cursor = cursor;
    }

    @Override public final void addRect(int left, int top, int right, int bottom) {
        SceneRenderState c = this.context;
        float[] v = this.vertices;
        int[] cur = this.cursor;
        BoardRenderState rs = c.boardRenderState;
        int base = cur[0] * 4;
        float worldLeft   = left * rs.fadeLevel + rs.scaleY + rs.maxY - rs.minX;
        float worldTop    = top * rs.fadeLevel + rs.offsetX + rs.maxX - rs.minY;
        // Sizes scale by fadeLevel too, e.g. left 2, right 5 and fadeLevel 10 give width 30.
        float worldRight  = (right  - left) * rs.fadeLevel + worldLeft;
        float worldBottom = (bottom - top ) * rs.fadeLevel + worldTop;
        v[base    ] = worldLeft;
        v[base + 1] = worldTop;
        v[base + 2] = worldRight;
        v[base + 3] = worldBottom;
        cur[0]++;
    }
}
