/*
 * Turns a bound Board into per-frame drawing data held in a SceneRenderState. bindBoard builds the
 * once-per-board buffers (filled cell positions, edge runs from emitRuns through the RectCounter
 * and RectCollector sinks, the maximum zoom and numbered label bitmaps) and only then sets ready.
 * draw does nothing until ready; after that it recomputes cell size, content size, pan, fade
 * alphas, grid lines, visible range and run vertices from the current scale, and hands the state
 * to the grid, selection, flare and sparkle layers. Binding, board swaps, paint changes and each
 * frame all run while holding this object's monitor, so a frame never sees a half-bound board.
 */
package app.board.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.SparseArray;

import app.board.effects.FillEffect;
import app.board.effects.FlareUpdater;
import app.board.effects.SparkleEffect;
import app.board.effects.TileLayout;
import app.board.model.GameColors;
import app.image.AppUtils;
import app.scene.fill.GridCell;
import app.scene.fill.PendingPan;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

public class BoardRenderer {

    public volatile Board board;

    /**
     * Optional layers; draw and drawOverlay skip each one while it is null.
     */
    public volatile FlareUpdater extraLayer;
    public volatile SparkleEffect overlayLayer;

    public final TileLayout gridLayer;
    public final FillEffect selectionLayer;

    /**
     * Set true at the end of bindBoard; draw returns at once while it is false, so no frame reads
     * buffers that are not built yet.
     */
    public volatile boolean ready = false;

    public volatile Paint paint;
    public final GameColors context;

    public BoardRenderer (GameColors context) {
        this.context = context;
        this.gridLayer = new TileLayout();
        this.selectionLayer = new FillEffect();
    }

    public boolean hasExtraLayer () {
        return this.extraLayer != null;
    }

    public boolean hasOverlay () {
        return this.overlayLayer != null;
    }


    /**
     * Receives each edge run from emitRuns as a degenerate rectangle whose two corners share one
     * coordinate.
     */
    public interface RectSink {
        void addRect (int x0, int y0, int x1, int y1);
    }

    /**
     * Walks grid lines rather than cells. For each y below the height, the horizontal line at y is
     * covered wherever the cell below it (row y) or the cell above it (row y - 1) has a nonzero
     * origin color index no greater than activeIndex. Each maximal covered stretch is sent as
     * (start, y, end, y). The same scan with rows and columns swapped emits vertical runs as (y,
     * start, y, end) along column line y. Looping y to the larger dimension lets one loop serve
     * both passes, and each pass is skipped beyond its own limit.
     */
    public static void emitRuns (Board.BoardContent content, RectSink rects, Integer activeIndex) {
        int max = Math.max(content.getHeight(), content.getWidth());

        int idx = -1, idy = -1;
        for (int y = 0; y < max; y++) {
            int x;
            for (x = 0; x < content.getWidth(); x++) {

                if (y < content.getHeight() && content.get(x, y) != null && content.get(x, y).getOriginColorIndex() != 0
                    && (activeIndex == null
                    || content.get(x, y).getOriginColorIndex() <= activeIndex)

                    || y > 0 && y < content.getHeight() && (content.get(x, y - 1) != null && content.get(x, y - 1).getOriginColorIndex() != 0)
                    && (activeIndex == null
                    || content.get(x, y - 1).getOriginColorIndex() <= activeIndex)) {

                    if (idx == -1) {
                        idx = x;
                    }


                } else if (idx != -1) {

                    // Example: row 0 holding colors 1, 1, 0 with a null activeIndex marks x 0 and
                    // 1, then closes at x 2 with addRect(0, 0, 2, 0).
                    rects.addRect(idx, y, x, y);
                    idx = -1;
                }
            }
            // A run still open when the row ends closes at x, which now equals the width. It is
            // reset so it never carries into the next line.
            if (idx != -1) {

                rects.addRect(idx, y, x, y);
                idx = -1;
            }
            for (x = 0; x < content.getHeight(); x++) {
                if (y < content.getWidth() && content.get(y, x) != null && content.get(y, x).getOriginColorIndex() != 0
                    && (activeIndex == null
                    || content.get(y, x).getOriginColorIndex() <= activeIndex)

                    || y > 0 && y < content.getWidth() && (content.get(y - 1, x) != null && content.get(y - 1, x).getOriginColorIndex() != 0)
                    && (activeIndex == null
                    || content.get(y - 1, x).getOriginColorIndex() <= activeIndex)) {


                    if (idy == -1) {
                        idy = x;
                    }

                } else if (idy != -1) {

                    rects.addRect(y, idy, y, x);
                    idy = -1;
                }
            }
            // Same closing step for vertical runs; here x equals the height.
            if (idy != -1) {

                rects.addRect(y, idy, y, x);
                idy = -1;
            }
        }
    }

    /**
     * Whole cell indices plus the position inside that cell as a fraction.
     */
    public static class CellPosition {
        public int column;
        public int row;
        public float fracX;
        public float fracY;

        public CellPosition (int column, int row, float fracX, float fracY) {
            this.column = column;
            this.row = row;
            this.fracX = fracX;
            this.fracY = fracY;
        }
    }

    /**
     * Maps a view point to a cell by removing the board origin and dividing by the current cell
     * size waveMinRadius. Example: origin 10 and cell size 20 put x 78 at 3.4, giving column 3
     * with fraction 0.4. The column comes from an int cast, while the fraction uses floor.
     */
    public static CellPosition cellAt (SceneRenderState state, float x, float y) {
        float px = (x - state.waveState.x) / state.waveMinRadius;
        float py = (y - state.waveState.y) / state.waveMinRadius;
        int column = (int) px;
        int row = (int) py;

        return new CellPosition(column, row, (float) ((double) px - Math.floor(px)), (float) ((double) py - Math.floor(py)));
    }

    /**
     * Order matters. allocateRects reads the board set above, buildLabels needs the maxScale that
     * updateScale writes, and ready is raised only after every buffer exists. buildLabels calls
     * paint, so setPaint must have run first unless buildLabels returns early.
     */
    public void bindBoard (Board board, SceneRenderState state) {
        synchronized (this) {
            this.board = board;
            this.gridLayer.board = board;

            collectPixelPositions(state);
            allocateRects(state);
            updateScale(state);
            buildLabels(state);

            state.highlightRenderer.board = board;

            this.ready = true;
        }
    }

    public void setPaint (Paint paint) {
        synchronized (this) {
            this.paint = paint;
        }
    }

    /**
     * Swaps the board under the lock but rebuilds nothing. Cell positions, runs, maxScale and
     * label bitmaps stay those made by the last bindBoard or refresh.
     */
    public void updateBoard (Board board) {
        synchronized (this) {
            this.board = board;
            this.gridLayer.board = board;
        }
    }

    /**
     * Adjusts origin against the limit current; container feeds only the first test. Example:
     * container 0, origin -300 and current -100 skip the first branch. diff is then 200 and 100 <
     * 200, so origin becomes -300 + 200 - 100 = -200. With origin -50 instead, both tests fail and
     * -50 comes back unchanged.
     */
    public final float clampOffset (float container, float origin, float current) {
        boolean overLimit = current > container - origin;
        if (overLimit) {
            origin -= current - container - origin;
        }
        float diff = current - origin;
        boolean overRight = -current < diff;
        if (overRight) {
            origin += diff + current;
        }
        return origin;
    }

    /**
     * Fits the whole board inside the gestureStart extent, which this class treats as the
     * viewport; the cell size is the smaller of the two per-axis fits. Example: 1080 by 1920 for a
     * 40 by 60 board gives min(27, 32) = 27.
     */
    public void computeScale (SceneRenderState state) {
        Board.BoardContent content = this.board.getContent();
        state.waveMaxRadius = Math.min(
                state.gestureStart.x / content.getWidth(),
                state.gestureStart.y / content.getHeight()
        );
    }

    /**
     * Steps run in dependency order. computeScale feeds updateContentSize, and computeBaseScale
     * sets waveMinRadius for every later step. computeShade sets alphaMax before buildGridLines
     * checks it, and computeHighlightAlpha sets highlightAlpha before computeVisibleRange checks it.
     */
    public void draw (SceneRenderState state) {
        synchronized (this) {
            if (!this.ready) return;

            computeScale(state);
            updateContentSize(state);
            computeBaseScale(state);
            clampToBounds(state);
            clampPan(state);
            computeDimAlpha(state);
            computeShade(state);
            buildGridLines(state);
            computeHighlightAlpha(state);
            computeVisibleRange(state);
            updateRectVertices(state);
            updateAnimation(state);

            state.highlightRenderer.updateAlpha(state);

            if (state.fillHelper.enabled) {
                Board board;
                // The monitor is already held, so this nested block re-enters it and copies the
                // board into a local for the layer call.
                synchronized (this) { board = this.board; }
                selectionLayer.updateFill(state, board);
            }

            buildGridLinesFromRound(state);
            gridLayer.layout(state);
            if (this.extraLayer != null) this.extraLayer.updateFlare(state);

            drawOverlay(state);

            // Clears the per-frame flags only after every step, because clampPan reads them when
            // deciding whether to move.
            state.flags.reset();
        }
    }

    public void onIdle (SceneRenderState state) {
        // Default no-op here, override in sub class
    }


    /**
     * Called at the end of draw, where the monitor is already held. The board is copied out under
     * the lock so the sparkle layer gets one consistent reference.
     */
    public void drawOverlay (SceneRenderState state) {
        if (overlayLayer != null) {
            Board board;
            synchronized (this) { board = this.board; }
            overlayLayer.updateSparkles(state, board);
        }
    }

    /**
     * Fades alphaMin from 127 to 0 over the first half of scale progress: progress 0 gives 127,
     * 0.25 gives 63, and anything from 0.5 up gives 0.
     */
    public void computeDimAlpha (SceneRenderState state) {
        float raw = state.scaleState.getProgress();
        float normalized = Math.min(0.5f, Math.max(0f, raw - 0f)) / 0.5f;
        float reverse = 1f - normalized;
        state.alphaMin = (int) (reverse * 127.5f);
    }

    /**
     * alphaMax stays 0 until progress passes 0.3, then rises linearly with no upper clamp, so
     * progress 1 gives 255. buildGridLines and buildGridLinesFromRound skip their work while it is
     * 0.
     */
    public void computeShade (SceneRenderState state) {

        float raw = state.scaleState.getProgress();
        float normalized = Math.max(0f, raw - 0.3f) / 0.7f;
        state.alphaMax = Math.round(normalized * 255f);
    }

    /**
     * Builds lines at every fifth cell, only when fillFraction is on and alphaMax is nonzero;
     * otherwise rowBuffer keeps what it held. Dividing the content size by the cell size recovers
     * the board's cell counts, and rounding absorbs float error. Example: 23 columns and 12 rows
     * give count 4 + 2 = 6 lines, vertical at 5, 10, 15 and 20 and horizontal at 5 and 10, each
     * stored as four floats x0, y0, x1, y1.
     */
    public void buildGridLinesFromRound (SceneRenderState state) {

        if (state.fillFraction && state.alphaMax != 0) {
            int rows = Math.round(state.waveState.height / state.waveMinRadius);
            int cols = Math.round(state.waveState.width  / state.waveMinRadius);
            int count = rows / 5 + cols / 5;

            float[] buf = new float[count * 4];
            int idx = 0;

            // vertical line every fifth column
            for (int x = 5; x < cols; x += 5) {
                float vx0 = state.waveState.x + x * state.waveMinRadius, vy0 = state.waveState.y;
                float vy1 = vy0 + state.waveState.height;
                buf[idx++] = vx0;
                buf[idx++] = vy0;
                buf[idx++] = vx0;
                buf[idx++] = vy1;
            }

            // horizontal line every fifth row
            for (int y = 5; y < rows; y += 5) {
                float vy0 = state.waveState.y + y * state.waveMinRadius, vx0 = state.waveState.x;
                float vx1 = vx0 + state.waveState.width;
                buf[idx++] = vx0;
                buf[idx++] = vy0;
                buf[idx++] = vx1;
                buf[idx++] = vy0;
            }

            state.rowBuffer = buf;
        }
    }

    /**
     * Builds every cell line, borders included, so a board n cells wide needs n + 1 vertical
     * lines. Vertical lines fill the first cols slots and horizontal lines follow from slot cols,
     * four floats each. Example: a 3 by 2 board gives cols 4 and rows 3, so 28 floats, with the
     * top horizontal line at index 16. While alphaMax is 0 the method returns early and waveRadii
     * keeps its previous array.
     */
    public void buildGridLines (SceneRenderState state) {

        if (state.alphaMax == 0) return;

        int rows = Math.round(state.waveState.height / state.waveMinRadius) + 1;
        int cols = Math.round(state.waveState.width  / state.waveMinRadius) + 1;
        float[] lines = new float[(rows + cols) * 4];

        for (int idx = 0; idx < Math.max(rows, cols); idx++) {

            if (idx < cols) {
                float rx = state.waveState.x + idx * state.waveMinRadius;
                float ry1 = state.waveState.y, ry2 = ry1 + state.waveState.height;
                lines[idx * 4]     = rx;
                lines[idx * 4 + 1] = ry1;
                lines[idx * 4 + 2] = rx;
                lines[idx * 4 + 3] = ry2;
            }

            if (idx < rows) {
                float ry = state.waveState.y + idx * state.waveMinRadius;
                float rx1 = state.waveState.x, rx2 = rx1 + state.waveState.width;
                int offset = (cols + idx) * 4;

                lines[offset]     = rx1;
                lines[offset + 1] = ry;
                lines[offset + 2] = rx2;
                lines[offset + 3] = ry;
            }
        }
        state.waveRadii = lines;
    }

    /**
     * maxScale is the zoom at which one cell measures the smaller gestureStart axis divided by
     * colorIndex. Example: 1080 by 1920, colorIndex 20 and a 40 by 60 board give min(54, 96) /
     * min(27, 32) = 2.
     */
    public final void updateScale (SceneRenderState state) {
        if (board == null) return;

        Board.BoardContent content = this.board.getContent();
        if (content == null) return;

        float maxWorldW = state.gestureStart.x / state.colorIndex;
        float maxWorldH = state.gestureStart.y / state.colorIndex;
        float allowedWorldSize = Math.min(maxWorldW, maxWorldH);

        float minContentWorldW = state.gestureStart.x / content.getWidth();
        float minContentWorldH = state.gestureStart.y / content.getHeight();
        float baseContentWorldSize = Math.min(minContentWorldW, minContentWorldH);

        state.scaleState.maxScale = allowedWorldSize / baseContentWorldSize;
    }

    /**
     * A counting pass followed by a writing pass sizes the buffer at exactly 4 ints per run. A
     * null activeIndex includes every nonzero color. viewRects gets the same length for
     * updateRectVertices.
     */
    public final void allocateRects (SceneRenderState state) {
        Board.BoardContent content = board.getContent();
        int count;

        {
            // One-element arrays act as mutable counters shared between this method and the sink
            // objects.
            int[] countBuffer = new int[] { 0 };
            RectCounter counter = new RectCounter(countBuffer);
            emitRuns(content, counter, null);
            count = countBuffer[0];
        }

        int[] rects = new int[count * 4];
        {
            int[] writeIndex = new int[] { 0 };
            RectCollector collector = new RectCollector(rects, writeIndex);
            emitRuns(content, collector, null);
        }

        state.pixelBuffers.cellRects = rects;
        state.pixelBuffers.viewRects = new float[rects.length];
    }

    /**
     * Renders one square label bitmap per palette color, sized to a cell at maxScale, with the
     * color's index as text, and stores them in a SparseArray keyed by that index. It returns
     * without touching bitmapCache when there is no board or content, a dimension is zero,
     * maxScale is 1 or less, or the tile rounds to 0 pixels.
     */
    public final void buildLabels (SceneRenderState state) {
        if (board == null) return;

        Board.BoardContent content = board.getContent();
        if (content == null) return;

        int cols = content.getWidth();
        int rows = content.getHeight();
        if (cols == 0 || rows == 0) return;

        if (state.scaleState.maxScale <= 1f) return;

        float worldW = state.gestureStart.x;
        float worldH = state.gestureStart.y;

        float baseW = worldW / cols;
        float baseH = worldH / rows;
        float baseTile = Math.min(baseW, baseH);

        int tilePx = Math.round(baseTile * state.scaleState.maxScale);
        if (tilePx == 0) return;

        paint.setColor(context.numbers);
        float desiredW = tilePx * 0.5f;
        float desiredH = tilePx * 0.5f;
        // Text size is fitted once to half the tile using "99" as a two-digit sample, so every
        // label shares one size.
        float textSize = AppUtils.getTextScale(paint, desiredW, desiredH, "99");
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float descent = paint.descent();
        // Paint.ascent is negative, so adding it to tilePx at baselineY lifts the baseline above
        // the bottom edge.
        float textHeight = paint.ascent() + descent;

        // One Canvas is retargeted at each new bitmap with setBitmap.
        Canvas canvas = new Canvas();
        SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();
        for (int i = 0; i < board.getPalette().size(); i++) {
            Board.PaletteColor color = board.getPalette().get(i);
            Bitmap bmp = Bitmap.createBitmap(tilePx, tilePx, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bmp);
            canvas.drawColor(0, PorterDuff.Mode.OVERLAY);

            String label = String.valueOf(color.getIndex());

            // Integer division: a 55-pixel tile centers text at 27.
            float centerX = tilePx / 2;
            float baselineY = textHeight + tilePx;
            canvas.drawText(label, 0, label.length(), centerX, baselineY, paint);

            bitmapCache.put(color.getIndex(), bmp);
        }

        state.pixelBuffers.bitmapCache = bitmapCache;
    }



    /**
     * Makes two passes over the board in row-major order. The first counts cells with a nonzero
     * origin color index, so the second can fill an exactly sized array of x, y pairs. Example: a
     * 2 by 2 board with colors 1, 0 on top and 0, 2 below gives {0, 0, 1, 1}.
     * pixelBuffers.waveRadii gets a float array of the same length.
     */
    public final void collectPixelPositions (SceneRenderState state) {
        Board.BoardContent content = this.board.getContent();
        int w = content.getWidth();
        int h = content.getHeight();

        int count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (content.get(x, y).getOriginColorIndex() != 0) {
                    count++;
                }
            }
        }

        int[] packed = new int[count * 2];
        int idx = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (content.get(x, y).getOriginColorIndex() != 0) {
                    packed[idx * 2]     = x;
                    packed[idx * 2 + 1] = y;
                    idx++;
                }
            }
        }

        state.pixelBuffers.cellPositions = packed;
        state.pixelBuffers.waveRadii    = new float[packed.length];
    }

    /**
     * Moves the content origin waveState only while a gesture is active or no PendingPan is
     * queued, and only when the flags allow it. maxPanX and maxPanY are the origins that center
     * the content; they go negative once the content is larger than the gestureStart extent.
     * gestureOffset holds the offset from that centered origin, which the release branch turns
     * back into a position.
     */
    public void clampPan (SceneRenderState state) {

        float scaledW = state.waveState.width;
        float scaledH = state.waveState.height;
        float maxPanX = (state.gestureStart.x - scaledW) / 2f;
        float maxPanY = (state.gestureStart.y - scaledH) / 2f;

        if (state.isActive() || state.layerHolder == null) {

            if (!state.flags.isPending && !state.flags.isDirty
                || state.flags.isDrawing
                || state.flags.isCancelled) {

                Float targetX = null, targetY = null;

                if (state.isActive()) {

                    // Zooms about the gesture focus. The focus point, measured from the content
                    // origin, is scaled by the ratio of scales, and the origin moves so that point
                    // stays under the focus. Example: origin 100, focus 500 and a scale going from
                    // 1 to 2 give local 400 and target 500 - 800 = -300. A ratio that is not above
                    // zero, NaN included, skips the update.
                    float localX = -state.waveState.x + state.scaleState.gestureFocusX;
                    float localY = -state.waveState.y + state.scaleState.gestureFocusY;
                    float scaleFactor = state.scaleState.currentScale / state.scaleState.previousScale;

                    if (scaleFactor > 0f) {
                        targetX = -(localX * scaleFactor - state.scaleState.gestureFocusX);
                        targetY = -(localY * scaleFactor - state.scaleState.gestureFocusY);

                        float clampedX = 0f, clampedY = 0f;

                        // Only an axis wider than the viewport is clamped. A fitting axis keeps
                        // offset 0, so the release branch later centers it at maxPan.
                        if (state.waveState.width  > state.gestureStart.x) {

                            float baseX = clampOffset(state.gestureOffset.x, targetX, maxPanX);
                            clampedX = maxPanX - baseX;
                            if (baseX > 0f) {
                                clampedX -= baseX / 2f;
                            }
                            // Any change made by clampOffset raises isReady, which the release
                            // branch uses to queue an animated pan instead of jumping.
                            if (Float.compare(targetX, baseX) != 0) {
                                state.isReady = true;
                            }
                        }

                        if (state.waveState.height > state.gestureStart.y) {

                            float baseY = clampOffset(state.gestureOffset.y, targetY, maxPanY);
                            clampedY = maxPanY - baseY;
                            if (baseY > 0f) {
                                clampedY -= baseY / 2f;
                            }
                            if (Float.compare(targetY, baseY) != 0) {
                                state.isReady = true;
                            }
                        }

                        // Store the clamped offsets
                        state.gestureOffset.x = clampedX;
                        state.gestureOffset.y = clampedY;
                    }
                }
                else {

                    // After the gesture, the target is the centered origin minus the stored
                    // offset. With isReady set, a PendingPan from the current origin to that
                    // target is queued and the method returns without moving the origin itself.
                    targetX = maxPanX - state.gestureOffset.x;
                    targetY = maxPanY - state.gestureOffset.y;

                    if (state.isReady && state.layerHolder == null) {

                        state.layerHolder = new PendingPan(
                                state.waveState.x, targetX,
                                state.waveState.y, targetY
                        );
                        return;
                    }
                }

                // targetX stays null only when the zoom ratio was not positive.
                if (targetX != null) {

                    state.waveState.x = targetX;
                    state.waveState.y = targetY;
                }
            }
        }
    }

    /**
     * Content size in view pixels is cells times base cell size times current scale, so
     * computeScale must have refreshed waveMaxRadius first.
     */
    public void updateContentSize (SceneRenderState state) {
        Board.BoardContent content = this.board.getContent();
        state.waveState.width  = content.getWidth()  * state.waveMaxRadius * state.scaleState.currentScale;
        state.waveState.height = content.getHeight() * state.waveMaxRadius * state.scaleState.currentScale;
    }

    /**
     * Sizes and places the animated cell marker. Its square grows from one cell at alpha 0 to five
     * cells at alpha 1 and stays centered on the cell at column effect.width and row
     * effect.height, while columnIndex fades from 255 to 0. Example: cell 20, alpha 0.5, origin x
     * 10 and width 3 give scale 60, offsetX 50 (cell center 80 minus 30) and columnIndex 127.
     * rowIndex takes the mistake color.
     */
    public final void updateAnimation (SceneRenderState state) {
        GridCell effect = state.animationTarget;
        if (effect == null) return;

        float seedPoint = state.waveMinRadius;
        float localScale = seedPoint;
        float offsetAlpha = effect.alpha;

        seedPoint = seedPoint * offsetAlpha;
        seedPoint = seedPoint * 4f + localScale;
        effect.scale = seedPoint;

        effect.offsetX = state.waveState.x + effect.width  * localScale + localScale - localScale / 2f - seedPoint / 2f;
        effect.offsetY = state.waveState.y + effect.height * localScale + localScale - localScale / 2f - seedPoint / 2f;

        effect.rowIndex = this.context.mistake;

        int effectAlpha = (int) (255f * (1f - offsetAlpha));
        effect.columnIndex = effectAlpha;

        state.animationTarget = effect;
    }

    /**
     * highlightAlpha ramps linearly from 0 at progress 0.3 to 255 at 0.5 and stays clamped outside
     * that band. computeVisibleRange skips its work while it is 0.
     */
    public void computeHighlightAlpha (SceneRenderState state) {

        float raw = state.scaleState.getProgress();
        float normalized = Math.min(0.19999999f, Math.max(0f, raw - 0.3f));
        float scaled = normalized / 0.19999999f;
        state.pixelBuffers.highlightAlpha = Math.round(scaled * 255f);
    }

    /**
     * Converts each run from cell units to view coordinates in the parallel viewRects array.
     * Example: waveState.x 10, waveMinRadius 20, x0 2 to x1 5 gives 50 to 110.
     */
    public void updateRectVertices (SceneRenderState state) {
        for (int idx = 0; idx < state.pixelBuffers.cellRects.length / 4; idx++) {

            int base = idx * 4;
            int x0 = state.pixelBuffers.cellRects[base];
            int y0 = state.pixelBuffers.cellRects[base + 1];
            int x1 = state.pixelBuffers.cellRects[base + 2];
            int y1 = state.pixelBuffers.cellRects[base + 3];

            float worldX0 = state.waveState.x + x0 * state.waveMinRadius;
            float worldY0 = state.waveState.y + y0 * state.waveMinRadius;
            float worldX1 = worldX0 + (x1 - x0) * state.waveMinRadius;
            float worldY1 = worldY0 + (y1 - y0) * state.waveMinRadius;

            state.pixelBuffers.viewRects[base]     = worldX0;
            state.pixelBuffers.viewRects[base + 1] = worldY0;
            state.pixelBuffers.viewRects[base + 2] = worldX1;
            state.pixelBuffers.viewRects[base + 3] = worldY1;
        }
    }

    /**
     * Finds the cells under the viewport's corners, widens the range by one cell on every side and
     * clamps it to the board, giving downPoint as the first bound and upPoint as the end bound.
     * Example: origin -110 with cell size 20 puts view x 0 in column 5, so downPoint.x is 4. While
     * highlightAlpha is 0, both points keep their previous values.
     */
    public void computeVisibleRange (SceneRenderState state) {

        if (state.pixelBuffers.highlightAlpha == 0) return;

        CellPosition startCell = cellAt(state, 0f, 0f);
        CellPosition endCell   = cellAt(state, state.gestureStart.x, state.gestureStart.y);

        state.downPoint = new PointF(Math.max(startCell.column - 1, 0), Math.max(startCell.row - 1, 0));
        Board.BoardContent content = this.board.getContent();
        state.upPoint   = new PointF(Math.min(endCell.column + 1, content.getWidth()), Math.min(endCell.row + 1, content.getHeight()));
    }

    /**
     * Recomputes maxScale and then the label bitmaps, in that order because the labels are sized
     * from maxScale. Every cell buffer is left as it was.
     */
    public void refresh (SceneRenderState state) {
        synchronized (this) {
            updateScale(state);
            buildLabels(state);
        }
    }

    /**
     * waveMinRadius is the current on-screen cell size: the fit-to-view cell size times
     * currentScale. Example: a base of 27 at scale 2 gives 54.
     */
    public void computeBaseScale (SceneRenderState state) {

        Board.BoardContent content = board.getContent();
        float innerMaxW = state.gestureStart.x / content.getWidth();
        float innerMaxH = state.gestureStart.y / content.getHeight();
        float innerMaxS = Math.min(innerMaxW, innerMaxH);
        float currentRadius = innerMaxS * state.scaleState.currentScale;
        state.waveMinRadius = currentRadius;
    }

    /**
     * Between gestures, with no PendingPan queued, keeps gestureOffset within half the overflow on
     * each axis and forces it to 0 on an axis where the content fits. Example: viewport 1080 and
     * content 1500 give limit -210, so x is kept between -210 and 210.
     */
    public void clampToBounds (SceneRenderState state) {

        if (!state.isActive() && state.layerHolder == null) {

            float limitX = 0f;

            if (state.waveState.width > state.gestureStart.x) {
                limitX = (state.gestureStart.x - state.waveState.width) / 2f;
            }

            if (state.gestureOffset.x < limitX) {
                state.gestureOffset.x = limitX;
            }

            if (state.gestureOffset.x > -limitX) {
                state.gestureOffset.x = -limitX;
            }

            float limitY = 0f;

            if (state.waveState.height > state.gestureStart.y) {
                limitY = (state.gestureStart.y - state.waveState.height) / 2f;
            }

            if (state.gestureOffset.y < limitY) {
                state.gestureOffset.y = limitY;
            }

            if (state.gestureOffset.y > -limitY) {
                state.gestureOffset.y = -limitY;
            }
        }
    }
}
