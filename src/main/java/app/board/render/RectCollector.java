/*
 * Second-pass sink for emitRuns: stores each run's four coordinates at slot writeIndex[0] times 4
 * and advances the shared index, so rects must hold four ints per run.
 */
package app.board.render;

public final class RectCollector implements BoardRenderer.RectSink {
    public final int[] rects;
    public final int[] writeIndex;

    public RectCollector (int[] rects, int[] writeIndex) {
        this.rects = rects;
        this.writeIndex = writeIndex;
    }

    @Override
    public final void addRect (int x0, int y0, int x1, int y1) {
        rects[writeIndex[0] * 4] = x0;
        rects[writeIndex[0] * 4 + 1] = y0;
        rects[writeIndex[0] * 4 + 2] = x1;
        rects[writeIndex[0] * 4 + 3] = y1;
        writeIndex[0]++;
    }
}
