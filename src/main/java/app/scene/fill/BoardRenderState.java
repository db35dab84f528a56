/*
 * Holds the mutable drawing state of one board in public fields: transform (scale, offsets,
 * translate), grid sizes, line and coordinate arrays, colors and selection. The volatile flags,
 * alpha values and selection are the fields meant to be seen across threads. The two helper
 * methods read only alpha and selection.
 */
package app.scene.fill;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import sandbox.art.sandbox.repositories.entities.Board;

public class BoardRenderState {
    public volatile boolean isAnimating;
    public volatile boolean isEnabled;
    public volatile boolean isRunning;
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public float fadeLevel;
    public float strokeWidth;
    public int selectedIndex;
    public int boardWidth;
    public int boardHeight;
    public int color;
    public int columns;
    public int rows;
    public int width;
    public int height;
    /**
     * Every array starts empty rather than null, so code can read its length before the first
     * fill.
     */
    public float[] gridLines = new float[0];
    public float[] borderLines = new float[0];
    public float[] outlineLines = new float[0];
    public float[] cellBounds = new float[0];
    public float[] colorPositions = new float[0];
    public float[] rowBuffer = new float[0];
    public Pair<Integer, Integer> edgeDirection = new Pair<>(0, 0);
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float scale;
    public int count;
    public RectPair rectPair;
    public float translateX;
    public float translateY;
    public float cellSize;
    public float labelSize;
    public volatile float alpha;
    public volatile float targetAlpha;
    public volatile boolean isVisible;
    public boolean isPrepared = false;
    /**
     * Both start at -1, which no row or column index can take.
     */
    public int lastColumn = -1;
    public int lastRow = -1;
    public float[] bounds = new float[0];
    /**
     * Equals 0xFF000000, which is opaque black as an Android ARGB color int.
     */
    public int textColor = -16777216;
    public float[] weights = new float[0];
    public float[] xs = new float[0];
    public Board.BoardContent content = new Board.BoardContent();
    public int[] colors = new int[0];
    public float[] ys = new float[0];
    public float[] zs = new float[0];
    public volatile Pair<Integer, Integer> selection = new Pair<>(0, 0);

    public static class RectPair {
        public Rect rect;
        public RectF rectF;

        public RectPair(Rect rect, RectF rectF) {
            this.rect = rect;
            this.rectF = rectF;
        }
    }

    public BoardRenderState() {
    }

    /**
     * Maps alpha from 0..1 onto 0..255 and truncates, so 0.5 gives 127 (127.5 cut down). Values
     * outside 0..1 are not clamped.
     */
    public int getAlphaInt() {
        return (int) (this.alpha * 255.0f);
    }

    public boolean hasSelection() {
        // The volatile field is read once, so both components come from the same Pair even if
        // another thread swaps it. A selection of (0, 0) counts as no selection.
        Pair<Integer, Integer> selection = this.selection;
        return selection.first.intValue() != 0 || selection.second.intValue() != 0;
    }
}
