/*
 * Draws and drives the coloring board. onInit builds the renderer, paints and animators,
 * setSession binds a board session, and draw composes each frame from the newest queued
 * SceneRenderState, or from the last one drawn when the queue is empty. A press records the cell
 * under the finger. A following tap on that same cell with the selected color, or a press inside
 * the fill helper circle, flood-fills the connected region through fillAt, which writes colors and
 * undo entries under the session lock and then notifies session listeners. Once every non-zero
 * pixel is colored, updateMistakeHighlight pulses a frame around the first listed mistake.
 */
package app.game.render;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;

import app.board.AppSettings;
import app.board.BoardListener;
import app.board.BoardSession;
import app.board.fill.FillFrontier;
import app.board.model.GameColors;
import app.board.model.GridCell;
import app.board.render.BoardRenderer;
import app.board.render.overlay.MagnifierLayer;
import app.board.render.overlay.MaskOverlayLayer;
import app.board.render.overlay.OverlayLayer;
import app.board.render.overlay.PieceLayer;
import app.boards.CommonPreferences;
import app.core.AppController;
import app.core.ClientHolder;
import app.history.PixelChange;
import app.image.AppUtils;
import app.scene.fill.FillAnimationController;
import app.scene.fill.SceneRenderState;
import app.ui.TimedFrame;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.events.PutPixelEvent;
import sandbox.art.sandbox.game.scene.GameSceneFillHelper;
import sandbox.art.sandbox.repositories.entities.Board;

import util.log.Logger;

/**
 * Game scene with the fill helper, double-tap fill and mistake highlighting.
 */
public class GameSceneView extends PaintToolBase {

    /**
     * Magnifier layer, created while zooming.
     */
    public OverlayLayer overlayPainter;

    /**
     * Render painter for tile hint image.
     */
    public OverlayLayer hintPainter;

    /**
     * Render painter for the board mask overlay.
     */
    public OverlayLayer pixelPainter;

    /**
     * Fill color of the fill helper circle.
     */
    public int activeColor = Color.parseColor("#007AFF");

    /**
     * Stroke color of the fill helper circle.
     */
    public int strokeColor = Color.parseColor("#0060C9");

    /**
     * Read from fill settings in onInit. Zero disables the double-tap fill in handleTap, 1 or 2
     * allow the fill helper, and 2 is passed as true to FillFrontier.
     */
    public int fillMode;

    /**
     * Cell under the most recent press. handleTap compares the tapped cell against it to detect a
     * tap on the same cell.
     */
    public BoardRenderer.CellPosition hoveredCell;

    /**
     * Reused for every bitmap draw in draw and drawState, so no rectangle is allocated per cell.
     */
    public final RectF destRect = new RectF();

    /**
     * Used only for the fill helper circle and its wave rings; the instance initializer turns on
     * dithering, anti-aliasing and bitmap filtering.
     */
    public Paint helperPaint = new AntialiasedPaint(0) {
        {
            setDither(true);
            setAntiAlias(true);
            setFilterBitmap(true);
        }
    };

    public GameSceneView(Scroller scroller, AppSettings settings, GameColors colors) {
        super(scroller, settings, colors);
    }

    /**
     * Initialize scene with required renderer, paints and pixel painter.
     */
    @Override
    public void onInit() {
        // The renderer must exist before the init calls below, since the paint is handed to it
        // first.
        renderer = new BoardRenderer(colors);
        renderer.setPaint(paint);
        initPaints();
        initSelection();
        initMaskPainter();
        startPulseAnimation();
        initPixelPainter();
        initHintPainter();

        // The helper starts disabled and is enabled only for fill modes 1 and 2. Its stored
        // preference defaults to true, and fillAt writes false there once the helper has been
        // used.
        sceneState.fillHelper.setEnabled(false);


        fillMode = fillSettings.getFillMode();
        if(fillMode == 1 || fillMode == 2) {
            sceneState.fillHelper
                    .setEnabled(fillSettings.preferences.getBoolean("fill_helper_enabled", true));
        }

        if (sceneState.fillHelper.enabled) {
            // Constructed with the helper and this view but not stored in any field; this happens
            // only when the helper ended up enabled.
            new FillAnimationController(sceneState.fillHelper, this);
        }


        // The magnifier flag needs both the MAGNIFIER_HELPER preference (default true) and a first
        // install; either one being false leaves it off.
        sceneState.isDragging = CommonPreferences.getInstance()
                .preferences.getBoolean("MAGNIFIER_HELPER", true)
                && AppController.isFirstInstall();
    }

    @Override
    public void setSession(BoardSession session) {
        this.session = session;
        // The board is bound first, because updateMistakeHighlight and later draws read
        // session.board.
        renderer.bindBoard(session.board, sceneState);
        session.listeners.add(new BoardLoadListener(this));
        updateMistakeHighlight();
        redraw();
    }

    /**
     * Draw overlay image.
     */
    public void drawOverlay(Canvas canvas, SceneRenderState state) {
        // Nothing is drawn without highlight data or a loaded board.
        if (state.highlightData == null || session == null ||
                session.board == null) {
            return;
        }

        // Initialize pixel painter if it is null.
        if (pixelPainter == null) {
            // Created once, from the board and the shared shapePaint current at the first draw,
            // and reused for every later frame.
            pixelPainter = new MaskOverlayLayer(
                    session.board,
                    shapePaint
            );
        }

        pixelPainter.draw(canvas, state);
    }

    /**
     * Draw hint image.
     */
    public void drawHint(Canvas canvas, SceneRenderState state) {
        if (state.tileData == null) {
            return;
        }

        if (hintPainter == null) {
            // Created lazily on the first frame that carries tile data, then reused.
            hintPainter = new PieceLayer();
        }

        hintPainter.draw(canvas, state);
    }

    /**
     * Draws the gray preview of the board.
     */
    public void drawPreview(Canvas canvas, SceneRenderState state) {
        // session.board is read without a null check; draw calls this only after confirming that a
        // session exists.
        Board board = session.board;
        if (board.getPreviewGray() == null) {
            return;
        }

        // The gray preview is drawn with the state's minimum alpha into the board's destination
        // rectangle, so the colored layers drawn next sit on top of it.
        shapePaint.setAlpha(state.alphaMin);
        canvas.drawBitmap(board.getPreviewGray(), null, getDestRect(state), shapePaint);
    }

    /**
     * Draws the highlighted mistake cell.
     */
    public void drawSelection(Canvas canvas, SceneRenderState state) {
        // Draw rect around the highlighted cell.
        if (state.animationTarget == null) {
            return;
        }

        // The inner square is inset by one pixel on each side and filled with color 0
        // (transparent). For example, offsetX 10 and scale 20 fill 11 to 29, while the outline
        // below spans 10 to 30.
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(0); // transparent
        canvas.drawRect(
                state.animationTarget.offsetX + 1,
                state.animationTarget.offsetY + 1,
                state.animationTarget.offsetX + state.animationTarget.scale - 1,
                state.animationTarget.offsetY + state.animationTarget.scale - 1,
                shapePaint
        );

        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(2);
        shapePaint.setColor(
                AppUtils.withAlpha(state.animationTarget.rowIndex,
                        state.animationTarget.columnIndex)
        );
        canvas.drawRect(
                state.animationTarget.offsetX,
                state.animationTarget.offsetY,
                state.animationTarget.offsetX + state.animationTarget.scale,
                state.animationTarget.offsetY + state.animationTarget.scale,
                shapePaint
        );

        // shapePaint is shared with other draw steps and overlay layers, so the stroke width and
        // FILL style are restored here.
        shapePaint.setStrokeWidth(0);
        shapePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the grid lines.
     */
    public void drawWaveLines(Canvas canvas, SceneRenderState state) {
        // Grid line color is colors.activeGrid with its alpha replaced by the state's highlight
        // alpha, so the lines fade together with the highlight pass in draw.
        shapePaint.setColor(AppUtils.withAlpha(
                colors.activeGrid,
                state.pixelBuffers.highlightAlpha
        ));

        shapePaint.setStrokeWidth(2);
        shapePaint.setStyle(Paint.Style.STROKE);

        // drawLines reads the float array as groups of four values (x0, y0, x1, y1), one group per
        // segment.
        canvas.drawLines(state.pixelBuffers.gridLines, shapePaint);
    }

    /**
     * Flood-fills the region around (column, row) whose origin color matches the selected color.
     * Only the visited cells whose user color differs from it are recolored and recorded for undo.
     * Using this also switches the fill helper off for good by storing false in its preference.
     */
    public final void fillAt(int column, int row) {
        final GameSceneFillHelper fillHelper = sceneState.fillHelper;
        if (fillHelper.enabled) {
            fillHelper.setEnabled(false);
            fillSettings.preferences.edit().putBoolean("fill_helper_enabled", false).apply();
        }

        // The selected color is read once up front, so the whole fill uses a single color.
        final int colorIndex = sceneState.selectedColor;
            final long time = System.currentTimeMillis();

            // The third argument is true only in fill mode 2; in this loop it matters through
            // fillFrontier.rc, which adds diagonal neighbours.
            final FillFrontier fillFrontier = new FillFrontier(
                    session.board.getContent(),
                    colorIndex,
                    fillMode == 2);
            final ArrayList<GridCell> targetCells = new ArrayList<GridCell>();

            // Reset the search state.
            fillFrontier.visits.clear();

            fillFrontier.queue.clear();

            fillFrontier.enqueue(column, row,  false);
            // Scanline flood fill over cells with the selected origin color.
            while (true) {
                final GridCell poll = fillFrontier
                        .queue.pollFirst();
                if (poll == null) {
                    break;
                }
                // A cell can be enqueued several times by neighbouring rows, so already-visited
                // cells are skipped.
                if (fillFrontier.visits.contains(poll)) {continue;}
                fillFrontier.visits.add(poll);
                final int a2 = poll.column;
                // Scans left, then right, along the row while the origin color matches, marking
                // each cell visited. Afterwards i is one past the left end and l one past the
                // right end of the run.
                int i = a2 - 1;
                while (i >= 0 && fillFrontier.cells.get(i, poll.row).getOriginColorIndex() == fillFrontier.colorIndex) {
                    GridCell pos = new GridCell(i, poll.row);
                    fillFrontier.visits.add(pos);
                    --i;
                }
                int l = a2 + 1;
                while (l < fillFrontier.cells.getWidth() && fillFrontier.cells.get(l, poll.row).getOriginColorIndex() == fillFrontier.colorIndex) {
                    GridCell pos2 = new GridCell(l, poll.row);
                    fillFrontier.visits.add(pos2);
                    ++l;
                }
                // For every cell of the run [i+1, l), the cells directly above and below are
                // enqueued. With rc set, the four diagonal neighbours are added as well. For
                // example, a run from column 3 to 5 on row 7 enqueues columns 3 to 5 on rows 6 and
                // 8.
                int j = i + 1;
                while (j < l) {
                    fillFrontier.enqueue(j, poll.row + 1, true);
                    fillFrontier.enqueue(j, poll.row - 1, false);
                    int stop_a_edge =  fillFrontier.rc ? 1 : 0;
                    if (stop_a_edge != 0) {
                        fillFrontier.enqueue(j - 1, poll.row - 1, true);
                        fillFrontier.enqueue(j + 1, poll.row - 1, true);
                        fillFrontier.enqueue(j - 1, poll.row + 1, false);
                        fillFrontier.enqueue(j + 1, poll.row + 1, false);
                    }
                    ++j;
                }
            }

            for (GridCell visited : fillFrontier
                    .visits) {
                Board.BoardPixel pixel
                        = fillFrontier.cells.get(
                        visited.column,
                        visited.row
                );
                // Cells that already carry the selected color are left out, so they get no new
                // undo entry.
                if (pixel.getUserColorIndex() != fillFrontier.colorIndex) {
                    targetCells.add(visited);
                }
            }
            final ArrayList<GridCell> cells2 = targetCells;
            if (cells2.size() > 0) {
                final BoardSession session = this.session;
                // The board and the undo stack are changed together under the session lock.
                synchronized (session.lock) {
                    final TimedFrame[] changes = session.undoStack;
                    final int lastIndex = changes.length - 1;
                    // The undo stack grows by the number of recolored cells, and entries are
                    // appended after the old last index. For example, a stack of 5 with 3 cells
                    // gives a length of 8, with new PixelChange entries at indexes 5, 6 and 7.
                    session.undoStack = Arrays.copyOf(changes, changes.length + cells2.size());
                    final Board.BoardContent content = session.board.getContent();
                    int offset = 1;
                    for (GridCell cell : cells2) {
                        Board.BoardPixel pixel = content.get(cell.column, cell.row);
                        pixel.setUserColorIndex(colorIndex);
                        pixel.setOverwritten(true);
                        // Each pixel is written back after being marked as user-colored and
                        // overwritten.
                        content.set(cell.column, cell.row, pixel);
                        session.undoStack[lastIndex + offset] = new PixelChange(cell.column, cell.row, colorIndex);
                        offset++;
                    }
                    AppUtils.recolorMask(session.board, colorIndex);
                    // The start and finish callbacks run around the completed batch, and only then
                    // are session listeners told about the changed board.
                    session.onStart();
                    session.onFinish(null);
                    for (BoardListener listener : session.listeners) {
                        listener.onBoardChanged(session.board);
                    }
                }
                // Called outside the lock, after every listener has seen the change.
                notifyBoardChanged();
            }

        // The elapsed time covers the search, the board writes and all listener callbacks.
        Logger.log("Fill time: " + (System.currentTimeMillis() - time));
    }

    /**
     * Creates the pulse animation of the mistake highlight.
     */
    public void startPulseAnimation() {
        // A 0-to-1 animator lasting 800 ms that restarts forever. It is only built here;
        // updateMistakeHighlight starts it and ends it.
        sceneState.animationDuration = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(800);
        sceneState.animationDuration.setRepeatMode(ValueAnimator.RESTART);
        sceneState.animationDuration.setRepeatCount(ValueAnimator.INFINITE);
        sceneState.animationDuration.addUpdateListener(new ScaleUpdateListener(this));
    }

    /**
     * Mistake indexes are read as (x, y) pairs, and a -1 in either position marks an empty slot.
     * For example, [-1, -1, 4, 7] skips the first pair and targets (4, 7). The highlight appears
     * only when the colored count equals the non-zero count and at least one mistake exists;
     * otherwise any existing target is cleared and its animation ended.
     */
    public final void updateMistakeHighlight() {
        Board board = session.board;
        // Highlight the first mistake once every pixel is colored.
        if (
                board.getStat().getNonZeroPixels()
                        == board.getStat().getNonZeroPixelsColored()
                        && session.countMistakes() > 0
        ) {
            for (int i = 0; i < board.getStat()
                    .getMistakeIndexes().length / 2; i++) {
                int xIndex = board.getStat().getMistakeIndexes()[i * 2];
                int yIndex = board.getStat().getMistakeIndexes()[i * 2 + 1];

                if (xIndex != -1 && yIndex != -1) {
                    if (sceneState.animationTarget != null) {
                        // When the current target's width and height already equal this pair, the
                        // loop stops and the running animation is left unchanged.
                        if (sceneState.animationTarget.width == xIndex &&
                                sceneState.animationTarget.height == yIndex) {
                            break;
                        }
                    }

                    sceneState.animationTarget = new app.scene.fill.GridCell(
                            xIndex,
                            yIndex
                    );

                    // The animator is started only when it is not already running, so retargeting
                    // keeps the pulse timing.
                    if (!sceneState.animationDuration.isRunning()) {
                        sceneState.animationDuration.start();
                    }
                    // Only the first usable pair is highlighted.
                    break;
                }
            }
        } else if (sceneState.animationTarget != null) {
            // Cancel mistake highlighting and clear stale cached target.
            sceneState.animationDuration.end();
            sceneState.animationTarget = null;
        }
    }

    /**
     * Draw scene.
     */
    @Override
    public void draw(Canvas canvas) {
        // The background is cleared even when there is no session, so an unbound view shows a
        // plain color.
        canvas.drawColor(colors.background);

        if (session == null) {
            return;
        }

        // The newest queued state is taken from the queue. When none is waiting, the last drawn
        // state is drawn again, so frames stay stable between updates.
        SceneRenderState state = stateQueue.poll();

        if (state == null) {
            state = lastState;
        }

        if (state != null) {
            drawPreview(canvas, state);

            drawBase(canvas, state);

            // The highlight pass walks columns from downPoint.x and rows from downPoint.y, each up
            // to but not including upPoint. It draws the cached bitmap of a cell's origin color
            // only when the cell has a non-zero origin and is either not overwritten or
            // overwritten with a different color.
            if (state.pixelBuffers.highlightAlpha != 0) {
                paint.setAlpha(state.pixelBuffers.highlightAlpha);

                if (state.downPoint != null && state.upPoint != null) {
                    for (int i = (int) state.downPoint.x; i < state.upPoint.x; i++) {
                        for (int j = (int) state.downPoint.y; j < state.upPoint.y; j++) {
                            final Board.BoardPixel pixel = session.board
                                    .getContent().get(i, j);
                            if (pixel.getOriginColorIndex() != 0
                                    && (
                                    !pixel.isOverwritten()
                                            || pixel.getOriginColorIndex()
                                            != pixel.getUserColorIndex()
                            )
                            ) {
                                final Bitmap bitmap = state.pixelBuffers.bitmapCache
                                        .get(pixel.getOriginColorIndex());
                                if (bitmap == null) {
                                    continue;
                                }
                                // A cell's square starts at waveState plus waveMinRadius times its
                                // index. For example, waveState.x 100, waveMinRadius 12 and column
                                // 3 give a left edge of 136 and a right edge of 148.
                                final float left = state.waveState.x + state.waveMinRadius * i;
                                final float top = state.waveState.y + state.waveMinRadius * j;
                                this.destRect.set(left, top, left + state.waveMinRadius, top + state.waveMinRadius);
                                canvas.drawBitmap(bitmap, null, this.destRect, this.paint);
                            }
                        }
                    }
                }
            }


            // These steps run in this order so that grid, numbers, lines, the mistake frame and
            // the border are drawn over the board pixels.
            drawGridLayer(canvas, state);
            drawNumbers(canvas, state);
            drawWaveLines(canvas, state);
            drawSelection(canvas, state);
            drawBorder(canvas, state);

            // The helper is drawn in four passes: a filled circle, its stroke, then two wave
            // rings, each with its own alpha. helperPaint is left in STROKE style and is reset to
            // FILL on the next frame.
            if (state.fillHelper.enabled && state.fillHelper.visible) {
                // Fill circle
                helperPaint.setStyle(Paint.Style.FILL);
                helperPaint.setColor(activeColor);
                helperPaint.setAlpha(state.fillHelper.alpha);
                canvas.drawCircle(
                        state.fillHelper.centerX,
                        state.fillHelper.centerY,
                        state.fillHelper.radius,
                        helperPaint
                );

                // Circle stroke.
                helperPaint.setStyle(Paint.Style.STROKE);
                helperPaint.setColor(strokeColor);
                helperPaint.setStrokeWidth(state.fillHelper.strokeWidth);
                helperPaint.setAlpha(state.fillHelper.alpha);
                canvas.drawCircle(
                        state.fillHelper.centerX,
                        state.fillHelper.centerY,
                        state.fillHelper.radius,
                        helperPaint
                );

                // Wave rings.
                helperPaint.setStrokeWidth(state.fillHelper.waveStrokeWidth);
                helperPaint.setStyle(Paint.Style.STROKE);
                helperPaint.setAlpha(state.fillHelper.firstWaveAlpha);
                canvas.drawCircle(
                        state.fillHelper.centerX,
                        state.fillHelper.centerY,
                        state.fillHelper.firstWaveRadius,
                        helperPaint
                );

                helperPaint.setAlpha(state.fillHelper.secondWaveAlpha);
                canvas.drawCircle(
                        state.fillHelper.centerX,
                        state.fillHelper.centerY,
                        state.fillHelper.secondWaveRadius,
                        helperPaint
                );
            }

            if (state.isZooming) {
                if (overlayPainter == null) {
                    overlayPainter = new MagnifierLayer();
                }

                overlayPainter.draw(canvas, state);
            } else if (overlayPainter != null) {
                overlayPainter = null;
            }

            drawOverlay(canvas, state);
            drawHint(canvas, state);

            // Stored so that a frame with an empty queue repeats this state.
            lastState = state;
        }
    }

    /**
     * Draws the given render state.
     */
    @Override
    public void drawState(Canvas canvas, SceneRenderState state) {
        drawBackground(canvas, state);
        drawGridLines(canvas, state);

        // Resets the alpha that the highlight pass in draw may have lowered, and sets up text as
        // black, centered and sized by the state's stroke width.
        paint.setAlpha(255);
        paint.setColor(Color.BLACK);
        paint.setTextSize(state.boardRenderState.strokeWidth);
        paint.setTextAlign(Paint.Align.CENTER);

        // Draw animated pixels.
        int state_width = (int) Math.ceil(
                state.boardRenderState.selectedIndex *
                        state.boardRenderState.fadeLevel
        );
        if (state_width > 0) {
            Bitmap buffer = Bitmap.createBitmap(
                    state_width,
                    state_width,
                    Bitmap.Config.ARGB_8888
            );
            Canvas bufferCanvas = new Canvas(buffer);

            // Cell coordinates come in pairs from boardRenderState.colors, and screen positions
            // come in pairs from bounds. Positions are shifted by scaleY and offsetX into buffer
            // space, and the finished buffer is drawn back at that same point.
            for (int i = 0; i < state.boardRenderState.bounds.length / 2; i++) {
                Board.BoardPixel pixel
                        = session.board.getContent().get(
                        state.boardRenderState.colors[i * 2],
                        state.boardRenderState.colors[i * 2 + 1]
                );

                if (pixel != null) {
                    // Uses the same test as the highlight pass in draw: a non-zero origin that is
                    // either not overwritten or holds a different user color.
                    if (pixel.getOriginColorIndex() != 0 && (
                            !pixel.isOverwritten()
                                    || pixel.getOriginColorIndex()
                                    != pixel.getUserColorIndex())) {
                        float buffer_x = state.boardRenderState.bounds[i * 2]
                                - state.boardRenderState.scaleY;
                        float buffer_y = state.boardRenderState.bounds[i * 2 + 1]
                                - state.boardRenderState.offsetX;
                        final Bitmap bitmap
                                = state.pixelBuffers.bitmapCache
                                .get(pixel.getOriginColorIndex());
                        if (bitmap == null) {
                            continue;
                        }
                        destRect.set(buffer_x, buffer_y,buffer_x + state.waveMinRadius, buffer_y + state.waveMinRadius);
                        bufferCanvas.drawBitmap(bitmap, null, destRect, paint);
                    }
                }
            }

            canvas.drawBitmap(
                    buffer,
                    state.boardRenderState.scaleY,
                    state.boardRenderState.offsetX,
                    paint
            );
        }

        // Magnifier.
        drawMagnifierGrid(canvas, state);

        // Fill helper.
        drawFillHelper(canvas, state);
    }

    /**
     * Fills the area when the cell pressed last is tapped and has the selected color,
     * otherwise passes the tap on.
     *
     * @param x Click x point.
     * @param y Click y point.
     */
    @Override
    public void handleTap(float x, float y) {
        // Taps are ignored until a session with a board is bound.
        if (session == null || session.board == null) {
            return;
        }

        BoardRenderer.CellPosition pos = BoardRenderer.cellAt(sceneState, x, y);

        Board.BoardContent content = session.board.getContent();

        // Fill on double click
        if (fillMode != 0 && hoveredCell != null && hoveredCell.column == pos.column &&
                hoveredCell.row == pos.row &&
                content.get(pos.column, pos.row) != null
                && sceneState.selectedColor ==
                content.get(pos.column, pos.row).getOriginColorIndex()
                && sceneState.selectedColor > 0) {

            // In put-pixel mode the fill is replaced by a SET_PIXEL event, and nothing on the
            // board changes.
            if (putPixelEnabled) {
                // Send event for invalid tile.
                ClientHolder.getInstance().post(
                        new PutPixelEvent(
                                PutPixelEvent.Action.SET_PIXEL
                        )
                );
                return;
            }

            fillAt(pos.column, pos.row);
            if (host == null) {
                return;
            }
            // The host must be a CommonGameFragment.SceneHost, or this cast throws; the double-tap
            // sound plays only after the fill has finished.
            AudioController audioController =
                    ((CommonGameFragment.SceneHost) host).getFragment().soundManager;
            audioController.playSound(audioController.doubleTapSoundId);
        } else {
            // Any other tap goes to the base press handling rather than this class's override, so
            // hoveredCell is not updated here.
            super.handlePress(x, y);
        }
    }

    @Override
    public void handlePress(float x, float y) {
        // Recorded before the helper check, so both fillAt here and a later handleTap use the
        // pressed cell.
        hoveredCell = BoardRenderer.cellAt(
                sceneState,
                x,
                y
        );

        // Hit test by squared distance, strictly inside the helper circle. For example, center
        // (100, 100), radius 30 and press (120, 115) give 400 + 225 = 625, which is below 900 and
        // so counts as a hit.
        if (
                sceneState.fillHelper.enabled
                        && Math.pow(x - sceneState.fillHelper.centerX, 2) +
                        Math.pow(y - sceneState.fillHelper.centerY, 2) <
                        Math.pow(sceneState.fillHelper.radius, 2)
        ) {
            if (putPixelEnabled) {
                // Send event for invalid tile.
                ClientHolder.getInstance().post(
                        new PutPixelEvent(
                                PutPixelEvent.Action.SET_PIXEL
                        )
                );
                return;
            }

            // In double-wave mode the first press inside the helper only switches to single-wave
            // mode and continues as a normal press; a later press then fills.
            if (sceneState.fillHelper.mode ==
                    GameSceneFillHelper.MODE.DOUBLE_WAVE) {
                sceneState.fillHelper.setMode(
                        GameSceneFillHelper.MODE.SINGLE_WAVE
                );
                super.handlePress(x, y);
                return;
            }

            // fillAt disables the helper and stores that choice, so this path runs at most once
            // per enabled helper.
            fillAt(hoveredCell.column, hoveredCell.row);
            return;
        }

        super.handlePress(x, y);
    }

    /**
     * The four init helpers only call the base set-up routines; onInit calls them in a fixed order
     * between building the paints and configuring the fill helper.
     */
    public void initSelection() {
        setupHighlightAnimator();
    }

    public void initMaskPainter() {
        setupFadeAnimators();
    }

    public void initPixelPainter() {
        updateLayoutGridSize();
        setupRepeatingAnimation();
    }

    public void initHintPainter() {
        setupFlashAnimator();
        setupScaleAnimator();
    }
}
