/*
 * A paint tool for free pixel painting: any existing cell can take the selected color unless it
 * already has it, and each paint plays a tap sound through the host fragment's sound manager.
 * onInit sets pixel mode and the shared layers. bindSession attaches the board and a change
 * listener, and onBoardUpdated rechecks the automatic zoom. Touch-down and drag paint through
 * paintAt, while a tap paints only near a cell's center. updateAutoFill zooms to maxScale once,
 * while no nonzero pixel is colored.
 */
package app.game.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.widget.Scroller;

import app.board.AppSettings;
import app.board.BoardSession;
import app.board.render.BoardRenderer;
import app.board.model.GameColors;
import app.scene.fill.HighlightLayer;
import app.scene.fill.SceneRenderState;
import app.game.render.scene.SceneSize;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.repositories.entities.Board;

public class PixelPaintTool extends PaintToolBase {

	/**
	 * Set once the automatic zoom starts and not cleared in this class, so that zoom runs at most
	 * once per tool.
	 */
	public boolean autoFillStarted = false;

	public PixelPaintTool(Scroller scroller, AppSettings appSettings, GameColors gameColors) {
		super(scroller, appSettings, gameColors);
	}

	/**
	 * Sets pixelMode on the state held before initState runs, and builds no animators or fill
	 * helper.
	 */
	@Override
	public void onInit() {
		renderer = new BoardRenderer(colors);
		renderer.setPaint(bitmapPaint);
		state.pixelMode = true;
		initState();
		initLayers();
		initPaints();
	}

	/**
	 * Blocks only while busy or for a cell outside the board.
	 */
	@Override
	public boolean isBlocked(BoardRenderer.CellPosition cellPosition) {
		return isBusy() || isOutOfBounds(cellPosition);
	}

	/**
	 * True for a missing cell or one whose user color already equals i. The target color plays no
	 * part, so any cell may take any color; for example, user color 2 with i 5 returns false.
	 */
	@Override
	public boolean isAlreadyColored(BoardRenderer.CellPosition cellPosition, int i) {
		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		return (boardPixel == null)
				? true
				: ((boardPixel.getUserColorIndex() == i) ? true : false);
	}

	/**
	 * Does nothing without a host. The host is cast to the fragment's scene host type, so any
	 * other host type throws a ClassCastException.
	 */
	@Override
	public void onPixelPainted(Board.BoardPixel boardPixel, int oldColor) {
		final GameSceneHost host = this.host;
		if (host == null) return;
		AudioController audioController = ((CommonGameFragment.SceneHost)host).fragment.soundManager;
		audioController.playSound(audioController.tapSoundId);
	}

	@Override
	public void onBoardUpdated() {
		updateAutoFill();
	}

	/**
	 * updateAutoFill runs right after binding, so a board with nothing colored zooms in at once.
	 */
	@Override
	public void bindSession(BoardSession boardSession) {
		this.session = boardSession;
		renderer.bindBoard(boardSession.board, state);
		boardSession.listeners.add(new BoardChangeListener(this));
		updateAutoFill();
	}

	/**
	 * Starts only with a bound board, no earlier start, no nonzero pixel colored, and a maxScale
	 * that is a number. It then animates the scale from the current value to maxScale; for
	 * example, 1.0 and 4.0 animate from 1.0 to 4.0.
	 */
	public final void updateAutoFill() {
		if (session == null
				|| session.board == null
				|| autoFillStarted) {
			return;
		}

		float maxScale = state.scaleState.maxScale;
		if (session.board.getStat().getNonZeroPixelsColored() == 0
				&& !Float.isNaN(maxScale)) {
			autoFillStarted = true;
			state.scaleAnimator.setFloatValues(state.scaleState.currentScale, maxScale);
			state.scaleAnimator.start();
		}
	}

	/**
	 * Uses the same queue-or-last-state rule as BrushTool. It draws the fill grid, an optional
	 * ring, grid lines, active-grid lines and the preview, then keeps the drawn state as
	 * lastState.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(colors.background);

		if (session != null) {
			SceneRenderState sceneRenderState = renderQueue.poll();
			if (sceneRenderState == null) {
				sceneRenderState = lastState;
			}
			if (sceneRenderState != null) {
				drawFillGrid(canvas, sceneRenderState);
				if (sceneRenderState.highlightState.isActive) {
					HighlightLayer highlightLayer = this.highlightLayer;
					if (highlightLayer != null) {
						// ring centered on the view, its radius half the view diagonal
						SceneSize viewSize = sceneRenderState.viewSize;
						float width = viewSize.width;
						float centerY = viewSize.height / 2.0f;
						double widthSquared = Math.pow(width, 2.0);
						// Example: a 1080 by 1920 view has a diagonal of about 2203 and a radius
						// of about 1101, and the stroke width is fraction × 2203.
						float radius = (float) Math.sqrt(Math.pow(sceneRenderState.viewSize.height, 2.0) + widthSquared) / 2.0f;
						highlightLayer.paint.setStrokeWidth(sceneRenderState.highlightState.fraction * radius * 2.0f);
						canvas.drawCircle(width / 2.0f, centerY, radius, highlightLayer.paint);
					}
				}
				drawGridLines(canvas, sceneRenderState);

				// The gate reads alphaMax from the tool's state, while the alpha uses the frame's
				// value; for example, 255 gives an alpha of 204.
				if (state.alphaMax != 0) {
					paint.setColor(colors.activeGrid);
					paint.setAlpha((int)(0.8f * sceneRenderState.alphaMax));
					paint.setStrokeWidth(1);
					canvas.drawLines(sceneRenderState.rowBuffer, paint);
				}

				drawPreview(canvas, sceneRenderState);
				lastState = sceneRenderState;
			}
		}
	}

	/**
	 * Grid lines are black at a quarter of alphaMax; for example, 200 gives an alpha of 50.
	 */
	@Override
	public void drawGridLines(Canvas canvas, SceneRenderState sceneRenderState) {
		paint.setColor(Color.BLACK);
		paint.setAlpha((int)(0.25f * sceneRenderState.alphaMax));
		paint.setStrokeWidth(1);
		canvas.drawLines(sceneRenderState.waveRadii, paint);
	}

	/**
	 * Unlike the grid lines, this overlay uses a fixed alpha of 64.
	 */
	@Override
	public void drawGridOverlay(Canvas canvas, SceneRenderState sceneRenderState) {
		paint.setColor(Color.BLACK);
		paint.setAlpha(64);
		paint.setStrokeWidth(1);
		canvas.drawLines(sceneRenderState.boardRenderState.ys, paint);
	}

	/**
	 * The cell base goes first, then the faint grid overlay, then the opaque active-grid lines on
	 * top.
	 */
	@Override
	public void drawOverlays(Canvas canvas, SceneRenderState sceneRenderState) {
		drawCellBase(canvas, sceneRenderState);
		drawGridOverlay(canvas, sceneRenderState);
		paint.setColor(colors.activeGrid);
		paint.setAlpha(255);
		paint.setStrokeWidth(1);
		canvas.drawLines(sceneRenderState.boardRenderState.zs, paint);
	}

	/**
	 * Paints only when the cell can take the selected color and isNearCenter accepts it with the
	 * tight 0.1 margin. Every tap that passes the checks refreshes, even when nothing was painted.
	 */
	@Override
	public void onTap(float x, float y) {
		if (session == null || state.isEnabled) return;

		state.lastTouch = new PointF(x, y);
		BoardRenderer.CellPosition cellPosition = BoardRenderer.cellAt(state, x, y);

		if (isBlocked(cellPosition)) {
			return;
		}

		state.lastTouch = new PointF(x, y);

		// While drag-painting (after a long press), a tap only refreshes and nothing is painted.
		if (state.isRendering) {
			refresh();
			return;
		}

		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if (boardPixel == null) return;

		int colorIndex = state.selectedColor;

		if (!isAlreadyColored(cellPosition, colorIndex) &&
				isNearCenter(cellPosition.fracX, cellPosition.fracY, 0.1f)) {

			int oldColor = boardPixel.getUserColorIndex();
			session.paintPixel(cellPosition.column, cellPosition.row, colorIndex);
			onPixelPainted(boardPixel, oldColor);
		}
		refresh();
	}

	@Override
	public void onTouchDown(float x, float y) {
		// Touch-down paints at once, unlike BrushTool, where it does nothing.
		paintAt(x, y);
	}

	@Override
	public void paintAt(float x, float y) {
		if (session == null) return;

		// touchPoint is recorded before the block check, so blocked points still move it;
		// AnimationTickListener uses it as the zoom pivot.
		state.touchPoint = new PointF(x, y);
		BoardRenderer.CellPosition cellPosition = BoardRenderer.cellAt(state, x, y);

		if (isBlocked(cellPosition)) {
			return;
		}

		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if (boardPixel == null) return;

		int oldColor = boardPixel.getUserColorIndex();
		int colorIndex = state.selectedColor;

		// No center margin applies here, so a drag paints every cell it crosses that lacks the
		// selected color.
		if (isAlreadyColored(cellPosition, colorIndex)) {
			return;
		}

		session.paintPixel(cellPosition.column, cellPosition.row, colorIndex);
		onPixelPainted(boardPixel, oldColor);
		refresh();
	}
}
