/*
 * First-pass sink that only increments counts[0] per run, letting allocateRects size its buffer
 * exactly.
 */
package app.board.render;

public final class RectCounter implements BoardRenderer.RectSink {
    public final int[] counts;

    public RectCounter (int[] counts) { this.counts = counts; }

    @Override
    public final void addRect (int x0, int y0, int x1, int y1) {
        counts[0]++;
    }
}
