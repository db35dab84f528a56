/*
 * Counts rectangles from a BoardRenderer rect sink by incrementing the shared counter[0], ignoring
 * coordinates.
 */
package app.board.effects;

import app.board.render.BoardRenderer;

public final class QuadCounter implements BoardRenderer.RectSink {
    public final int[] counter;

    public QuadCounter(int[] counter) {
        this.counter = counter;
    }

    @Override public final void addRect(int left, int top, int right, int bottom) {
        counter[0]++;
    }

}
