/*
 * Renders a board scene. onInit creates an OverlayBoardRenderer, shared through renderer and
 * overlayRenderer, sets up the paint, selection, mask, pixel and hint painters, and starts the
 * pulse animation. Each draw takes the next queued SceneRenderState, or repeats the last one when
 * the queue is empty, then paints layers from the preview up to the overlay and hint, so later
 * layers cover earlier ones. drawCells also places cell labels through an offscreen bitmap.
 */
package app.game.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.widget.Scroller;

import app.board.AppSettings;
import app.board.render.OverlayBoardRenderer;
import app.board.model.GameColors;
import app.board.render.overlay.OverlayLayer;
import app.board.render.overlay.TileLayer;
import app.scene.fill.SceneRenderState;

import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Default board renderer. Contains visual layers and a colored pixel buffer.
 */
public class BoardRenderer extends GameSceneView {

    /**
     * Built lazily in draw from the first board seen, then reused for later frames.
     */
    public OverlayLayer pixelLayer;

    public OverlayBoardRenderer overlayRenderer;

    /**
     * Destination rectangle reused for every label bitmap, so drawCells allocates no rectangle per
     * cell.
     */
    public final RectF rectF = new RectF();

    public BoardRenderer(Scroller scroller, AppSettings settings, GameColors gameColors) {
        super(scroller, settings, gameColors);
    }

    /**
     * Creates the overlay renderer and sets up the scene layers.
     */
    @Override
    public void onInit() {
        renderer = overlayRenderer = new OverlayBoardRenderer(colors);
        overlayRenderer.setPaint(paint);
        initGridLayer();
        initSelectionLayer();
        initOverlayLayer();
        startPulseAnimation();
        initExtraLayer();
        initHighlightLayer();
        // The fill helper starts disabled and dragging starts off, whatever the shared scene state
        // held before.
        sceneState.fillHelper.setEnabled(false);
        sceneState.isDragging = false;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawColor(colors.background);
        if (boardRenderer != null) {
            // poll takes one queued state per frame. lastState lets frames with no new state
            // redraw the previous one; it is null until a first state arrives, and then only the
            // background color is drawn.
            SceneRenderState scene = stateQueue.poll();
            if (scene == null) scene = lastState;
            if (scene != null) {
                drawUnderlay(canvas, scene);
                if (boardRenderer != null && boardRenderer.board != null) {
                    if (pixelLayer == null) {
                        pixelLayer = new TileLayer(boardRenderer.board, paint);
                    }
                    pixelLayer.draw(canvas, scene);
                }
                drawBackground(canvas, scene);
                drawNumbers(canvas, scene);
                drawWaveLines(canvas, scene);
                drawSelection(canvas, scene);
                drawHighlights(canvas, scene);
                drawOverlay(canvas, scene);
                drawHint(canvas, scene);
                lastState = scene;
            }
        }
    }

    @Override
    public void drawCells(Canvas canvas, SceneRenderState scene) {
        drawCellBase(canvas, scene);
        if (scene.equationLabels != null && scene.labelCache != null) {
            // The bitmap side is ceil(selectedIndex × fadeLevel); for example 12 × 2.5 gives a 30
            // px square. A result of zero or less skips labels.
            int labelSize = (int) Math.ceil(scene.boardRenderState.selectedIndex * scene.boardRenderState.fadeLevel);
            if (labelSize > 0) {
                paint.setAlpha(255);
                paint.setColor(Color.BLACK);
                Bitmap labelBtm = Bitmap.createBitmap(labelSize, labelSize, Bitmap.Config.ARGB_8888);
                Canvas bCanvas = new Canvas(labelBtm);
                // colors holds x,y cell pairs and bounds holds their positions. Positions are
                // shifted by scaleY and offsetX into bitmap space here and shifted back when the
                // bitmap is drawn.
                for (int i = 0; i < scene.boardRenderState.bounds.length / 2; i++) {
                    int x = scene.boardRenderState.colors[i * 2];
                    int y = scene.boardRenderState.colors[i * 2 + 1];
                    Board.BoardPixel pixel = boardRenderer.board.getContent().get(x, y);
                    // Labels only cells with a nonzero origin color index that are either not
                    // overwritten or painted in a color other than the origin.
                    if (pixel != null && pixel.getOriginColorIndex() != 0 && (!pixel.isOverwritten() || pixel.getOriginColorIndex() != pixel.getUserColorIndex())) {
                        float left = scene.boardRenderState.bounds[i * 2] - scene.boardRenderState.scaleY;
                        float top = scene.boardRenderState.bounds[i * 2 + 1] - scene.boardRenderState.offsetX;
                        String label = scene.equationLabels.getLabel(x, y);
                        if (label != null) {
                            Bitmap labelImg = scene.labelCache.get(label);
                            if (labelImg != null) {
                                // Each label is scaled into a square whose side is waveMinRadius.
                                rectF.set(left, top, left + scene.waveMinRadius, top + scene.waveMinRadius);
                                bCanvas.drawBitmap(labelImg, null, rectF, paint);
                            }
                        }
                    }
                }
                canvas.drawBitmap(labelBtm, scene.boardRenderState.scaleY, scene.boardRenderState.offsetX, paint);
            }
        }
        drawMagnifierGrid(canvas, scene);
        drawLabels(canvas, scene);
    }

    @Override
    public void onOffsetChanged(float offsetX, float offsetY) {
        // Offset changes are ignored here.
    }

    public void initGridLayer() {
        initPaints();
    }

    public void initSelectionLayer() {
        initSelection();
    }

    public void initOverlayLayer() {
        initMaskPainter();
    }

    public void initExtraLayer() {
        initPixelPainter();
    }

    public void initHighlightLayer() {
        initHintPainter();
    }

    /**
     * The gray preview under the cells.
     */
    public void drawUnderlay(Canvas canvas, SceneRenderState scene) {
        drawPreview(canvas, scene);
    }
}
