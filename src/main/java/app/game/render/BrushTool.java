/*
 * A paint tool in which a tap paints a cell the selected color, while a tap on a cell of another
 * color pulses that cell instead. onInit builds a pixel renderer and the pulse and blink
 * animators, and bindSession attaches the board and moves to the next color that is still counted.
 * onTap and paintAt map screen points to cells through BoardRenderer.cellAt, then either paint
 * through the session or fall back to handleTapOnPixel. draw layers each frame from the newest
 * queued render state, or reuses the previous one.
 */
package app.game.render;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.Pair;
import android.widget.Scroller;

import java.util.Objects;

import app.board.AppSettings;
import app.board.BoardSession;
import app.board.BoardSessionImpl;
import app.game.render.anim.AnimationHolder;
import app.game.render.anim.BlinkUpdateListener;
import app.game.render.anim.RedrawUpdateListener;
import app.game.render.anim.TapAnimation;
import app.board.render.BoardRenderer;
import app.board.render.PixelBoardRenderer;
import app.board.model.GameColors;
import app.board.render.overlay.MaskOverlayLayer;
import app.board.render.overlay.OverlayLayer;
import app.board.render.overlay.PieceLayer;
import app.scene.fill.HighlightRenderer;
import app.scene.fill.OverlayCache;
import app.scene.fill.SceneRenderState;
import app.scene.fill.TimedPoint;
import app.scene.fill.TimedPointHistory;

import sandbox.art.sandbox.repositories.entities.Board;

public class BrushTool extends PaintToolBase {

	/**
	 * Drives the one-second pulse over the tapped cells in state.timedPoints. It is built in
	 * onInit, so it is null before that runs.
	 */
	public AnimationHolder pulseAnimator;
	/**
	 * Blinks the current selection. onTap restarts it, and release, onReset and clearSelection
	 * reset it.
	 */
	public TapAnimation blinkAnimator;
	/**
	 * Created lazily in draw the first time a render state carries tile data.
	 */
	public OverlayLayer highlightDrawer;
	/**
	 * Created lazily in draw once a render state has a label cache. It is bound to the board
	 * present at that moment and is not rebuilt afterwards.
	 */
	public OverlayLayer fillDrawer;
	/**
	 * While true, onTap returns at once; onScrollEnd clears it.
	 */
	public boolean touchIgnored;
	/**
	 * While set, taps on cells of other colors do not pulse.
	 */
	public boolean inputLocked;

	public BrushTool(Scroller scroller, AppSettings appSettings, GameColors gameColors) {
		super(scroller, appSettings, gameColors);
	}

	/**
	 * Sets up the pixel renderer with a zero zoom threshold and selection on its grid, then runs
	 * the shared init steps. The pulse and blink animators are built after initState, so they
	 * receive the state object held at that point. Highlighting is then switched on and the fill
	 * helper off for this tool.
	 */
	@Override
	public void onInit() {
		this.renderer = new PixelBoardRenderer(colors);
		this.renderer.setPaint(bitmapPaint);
		renderer.gridLayer.zoomThreshold = 0f;
		renderer.gridLayer.useSelection = true;
		initState();
		initLayers();
		initPaints();
		initAnimators();
		initFillHelper();
		pulseAnimator = new AnimationHolder(state, clock, this::updateOffset);
		blinkAnimator = new TapAnimation(state, new ReleaseListener(this));
		state.isHighlighting = true;
		state.fillHelper.setEnabled(false);
	}

	/**
	 * Adds the overlay cache and the tapped-point history. handleTapOnPixel reads timedPoints and
	 * selectNextColor writes overlayCache without null checks, so both must exist before those
	 * methods run.
	 */
	@Override
	public void initState() {
		super.initState();
		state.overlayCache = new OverlayCache();
		state.timedPoints = new TimedPointHistory();
	}

	/**
	 * Returns true, meaning the cell can't be painted now, for a missing cell or a cell whose
	 * target color is not the selected one. Otherwise it returns true only if the user already
	 * gave the cell that color. Example: with selected 3, a target of 3 and a user color of 0, it
	 * returns false, so the cell can be painted.
	 */
	@Override
	public boolean isAlreadyColored(BoardRenderer.CellPosition cellPosition, int n) {
		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if(boardPixel == null){
			return true;
		} else if(boardPixel.getOriginColorIndex() != state.selectedColor) {
			return true;
		}
		return boardPixel.getUserColorIndex() == state.selectedColor;
	}

	/**
	 * Binds the renderer to the board and registers a commit listener on the session. It then
	 * moves the selection to the first palette position, from the current one onward, whose count
	 * is positive, and redraws.
	 */
	@Override
	public void bindSession(BoardSession boardSession) {
		this.session = boardSession;
		renderer.bindBoard(boardSession.board, state);
		boardSession.listeners.add(new BoardCommitListener(this, boardSession));
		selectNextColor();
		redraw();
	}

	/**
	 * Draws the cached tile of the selected color into every listed cell that is paintable. The
	 * tiles go onto a fresh offscreen square, which is then placed on the canvas.
	 */
	public void drawBitmapTiles(Canvas canvas, SceneRenderState sceneRenderState) {
		bitmapPaint.setAlpha(255);
		bitmapPaint.setColor(Color.BLACK);
		bitmapPaint.setTextSize(sceneRenderState.boardRenderState.strokeWidth);
		bitmapPaint.setTextAlign(Paint.Align.CENTER);
		// The square's side is ceil(selectedIndex × fadeLevel). For example, 40 × 0.5 gives 20
		// pixels; a result of 0 or less draws nothing.
		int i = (int) Math.ceil(sceneRenderState.boardRenderState.selectedIndex * sceneRenderState.boardRenderState.fadeLevel);
		if (i <= 0) return;

		// The cache key counts back from the palette end. For example, a palette of 10 with
		// selected color 3 reads key 7.
		int n2 = session.board.getPalette().size() - sceneRenderState.selectedColor;
		Bitmap bitmap = sceneRenderState.pixelBuffers.bitmapCache.get(n2);
		if (bitmap == null) return;

		Bitmap bitmap1 = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap1);
		// bounds holds x,y pairs and colors holds column,row pairs at the same positions, so
		// colors must be at least as long as bounds.
		for (int i2 = 0; i2 < sceneRenderState.boardRenderState.bounds.length / 2; ++i2) {
			int column = sceneRenderState.boardRenderState.colors[i2 * 2];
			int row = sceneRenderState.boardRenderState.colors[i2 * 2 + 1];

			if (!isPaintable(session.board.getContent().get(column, row),
					sceneRenderState.selectedColor)) continue;

			// Subtracting scaleY and offsetX makes positions local to the offscreen square.
			float x = sceneRenderState.boardRenderState.bounds[i2 * 2] - sceneRenderState.boardRenderState.scaleY;
			float y = sceneRenderState.boardRenderState.bounds[i2 * 2 + 1] - sceneRenderState.boardRenderState.offsetX;
			rect.set(x, y, x + sceneRenderState.waveMinRadius, y + sceneRenderState.waveMinRadius);
			canvas2.drawBitmap(bitmap, null, rect, bitmapPaint);
		}
		// The square is placed back at the same (scaleY, offsetX) that was subtracted, so the
		// tiles land on their cells.
		canvas.drawBitmap(bitmap1, sceneRenderState.boardRenderState.scaleY, sceneRenderState.boardRenderState.offsetX, bitmapPaint);
	}

	/**
	 * Handles a tap on a cell whose target color differs from the selected one. It records the
	 * cell with the current uptime, restarts the pulse, and reports the cell through
	 * onPixelPainted. Missing cells, cells of the selected color, and taps while inputLocked are
	 * ignored.
	 */
	public final void handleTapOnPixel(BoardRenderer.CellPosition cellPosition) {
		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if (boardPixel == null
				|| boardPixel.getOriginColorIndex() == state.selectedColor
				|| inputLocked) {
			return;
		}

		// remember the tapped cell and restart the pulse animation
		AnimationHolder holder = pulseAnimator;
		TimedPointHistory timedPoints = holder.state.timedPoints;
		TimedPoint timedPoint = new TimedPoint(cellPosition.column, cellPosition.row, SystemClock.elapsedRealtime());
		if (!timedPoints.points.contains(timedPoint)) {
			timedPoints.points.add(timedPoint);
		}
		// The list holds at least the tapped point by now, so the pulse restarts on every accepted
		// tap.
		if (!holder.state.timedPoints.points.isEmpty()) {
			if (holder.isRunning() && holder.isRunning()) {
				// Update listeners are removed before cancel so the discarded animator stops
				// driving redraws.
				holder.animator.removeAllUpdateListeners();
				holder.animator.cancel();
			}
			// A new animator replaces the old one each time; with repeat count 0 it runs once from
			// 0 to 1 over 1000 ms.
			holder.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
			holder.animator.addUpdateListener(new RedrawUpdateListener(holder));
			holder.animator.setRepeatCount(0);
			holder.animator.setDuration(1000);
			holder.animator.start();
		}
		// The cell's target color is passed as the old color, not its current user color.
		onPixelPainted(boardPixel, boardPixel.getOriginColorIndex());
	}

	/**
	 * True for an existing cell with a nonzero target color at most n. For example, n = 3 accepts
	 * targets 1, 2 and 3 and rejects 0 and 4.
	 */
	public final boolean isPaintable(Board.BoardPixel boardPixel, int n) {
		return boardPixel != null
				&& boardPixel.getOriginColorIndex() != 0
				&& boardPixel.getOriginColorIndex() <= n;
	}

	/**
	 * Scans palette positions from selectedColor upward and stops at the first one with a
	 * positive, non-null count. If that is the current position, nothing changes. Otherwise
	 * selectedColor becomes that entry's index, the highlight restarts from zero alpha and
	 * progress, and the overlay cache is marked valid before the renderer idles and the view
	 * refreshes. If no position qualifies, the selection stays. Example: if selected 2 has count 0
	 * and position 3 has count 5, palette.get(3).getIndex() is selected.
	 */
	public final void selectNextColor() {
		for (int i = state.selectedColor; i < session.board.getPalette().size(); ++i) {
			Integer n = session.board.getStat().countOfColor(i);
			if (n == null || n <= 0) continue;

			if (i != state.selectedColor) {

				int n2 = session.board.getPalette().get(i).getIndex();

				state.selectedColor = n2;
				HighlightRenderer highlightRenderer = state.highlightRenderer;
				highlightRenderer.alpha = 0;
				highlightRenderer.progress = 0.0f;
				highlightRenderer.colorIndex = n2;
				highlightRenderer.cancelHighlight(false);
				highlightRenderer.startHighlight(n2);

				state.overlayCache.isValid = true;
				renderer.onIdle(state);
				refresh();
			}
			break;
		}
	}

	/**
	 * Stops the blink and any running pulse, dropping the pulse's listeners first, before the base
	 * class releases the rest.
	 */
	@Override
	public void release() {
		blinkAnimator.reset();
		AnimationHolder holder = pulseAnimator;
		if (holder.isRunning()) {
			holder.animator.removeAllUpdateListeners();
			holder.animator.cancel();
		}
		super.release();
	}

	/**
	 * Paints the background, then draws from the newest queued render state, or from the previous
	 * frame's state when the queue is empty. With no session or no state, only the background
	 * shows. Layers go from the back: cached overlay, strokes, hint tiles, grid, pulsing cells,
	 * outlines, preview, label mask, pieces.
	 */
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(colors.background);
		if (session == null) return;

		SceneRenderState sceneRenderState = renderQueue.poll();
		if (sceneRenderState == null) {
			sceneRenderState = lastState;
		}
		if (sceneRenderState == null) return;

		// The overlay draws only when a bitmap exists and overlayCache.colorIndex is nonzero; that
		// colorIndex value becomes the paint alpha.
		if (sceneRenderState.overlayCache.bitmap != null && sceneRenderState.overlayCache.colorIndex != 0) {
			paint.setAlpha(sceneRenderState.overlayCache.colorIndex);
			canvas.drawBitmap(sceneRenderState.overlayCache.bitmap, null,
					computeRect(sceneRenderState), paint);
		}

		drawStrokes(canvas, sceneRenderState);

		// The gate reads highlightAlpha from the tool's own state, while the drawing uses the
		// queued state. The cell range runs from downPoint up to, but not including, upPoint. A
		// cell's position is waveState plus index × waveMinRadius; for example, x 100, index 3 and
		// radius 20 give 160.
		if (state.pixelBuffers.highlightAlpha != 0 && sceneRenderState.downPoint != null && sceneRenderState.upPoint != null) {
			int n = session.board.getPalette().size() - sceneRenderState.selectedColor;
			Bitmap bitmap = sceneRenderState.pixelBuffers.bitmapCache.get(n);
			if (bitmap != null) {
				bitmapPaint.setAlpha(sceneRenderState.pixelBuffers.highlightAlpha);
				for (int i = (int) sceneRenderState.downPoint.x; i < sceneRenderState.upPoint.x; ++i) {
					for (int column = (int) sceneRenderState.downPoint.y; column < sceneRenderState.upPoint.y; ++column) {
						boolean bl = false;
						Board.BoardPixel boardPixel = session.board.getContent().get(i, column);

						// Only cells of the selected target color whose user color still differs
						// get the tile, so a painted cell loses its hint.
						if (boardPixel != null && boardPixel.getOriginColorIndex() != 0
								&& boardPixel.getOriginColorIndex() == sceneRenderState.selectedColor
								&& boardPixel.getOriginColorIndex() != boardPixel.getUserColorIndex()) {
							bl = true;
						}

						if(!bl) continue;

						float x = sceneRenderState.waveState.x + i * sceneRenderState.waveMinRadius;
						float y = sceneRenderState.waveState.y + column * sceneRenderState.waveMinRadius;
						rect.set(x, y, x + sceneRenderState.waveMinRadius, y + sceneRenderState.waveMinRadius);
						canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
					}
				}
			}
		}

		drawGridLines(canvas, sceneRenderState);
		drawFillGrid(canvas, sceneRenderState);

		if (!sceneRenderState.timedPoints.points.isEmpty()
				&& sceneRenderState.highlightBitmap != null) {
			// Each tapped point is drawn with its own index as the paint alpha.
			for (TimedPoint timedPoint : sceneRenderState.timedPoints.points) {
				float x = sceneRenderState.waveState.x + timedPoint.x * sceneRenderState.waveMinRadius;
				float y = sceneRenderState.waveState.y + timedPoint.y * sceneRenderState.waveMinRadius;
				bitmapPaint.setAlpha(timedPoint.index);
				rect.set(x, y, x + sceneRenderState.waveMinRadius, y + sceneRenderState.waveMinRadius);
				canvas.drawBitmap(sceneRenderState.highlightBitmap, null, rect, bitmapPaint);
			}
		}

		// Outlines every paintable cell in the range with a 2-pixel black stroke faded by
		// highlightAlpha. Because isPaintable accepts targets from 1 up to the selected color,
		// cells of all those targets are outlined.
		if (sceneRenderState.downPoint != null
				&& sceneRenderState.upPoint != null) {
			Board.BoardContent boardContent = session.board.getContent();
			paint.setColor(app.image.OverlayLayers.alpha(Color.BLACK, sceneRenderState.pixelBuffers.highlightAlpha));
			paint.setStrokeWidth(2.0f);
			paint.setStyle(Paint.Style.STROKE);
			for (int column = (int) sceneRenderState.downPoint.x; column < sceneRenderState.upPoint.x; ++column) {
				for (int row = (int) sceneRenderState.downPoint.y; row < sceneRenderState.upPoint.y; ++row) {
					if (!isPaintable(boardContent.get(column, row), sceneRenderState.selectedColor)) continue;
					float x = sceneRenderState.waveState.x + column * sceneRenderState.waveMinRadius;
					float y = sceneRenderState.waveState.y + row * sceneRenderState.waveMinRadius;
					rect.set(x, y, x + sceneRenderState.waveMinRadius, y + sceneRenderState.waveMinRadius);
					canvas.drawRect(rect, paint);
				}
			}
		}

		drawPreview(canvas, sceneRenderState);

		if (sceneRenderState.labelCache != null && session != null && session.board != null) {
			if (fillDrawer == null) {
				fillDrawer = new MaskOverlayLayer(session.board, paint);
			}
			fillDrawer.draw(canvas, sceneRenderState);
		}

		if (sceneRenderState.tileData != null) {
			if (highlightDrawer == null) {
				highlightDrawer = new PieceLayer();
			}
			highlightDrawer.draw(canvas, sceneRenderState);
		}

		// The state is kept even when it came from the queue, so the next frame with an empty
		// queue redraws it.
		lastState = sceneRenderState;
	}

	/**
	 * Each layer is drawn over the previous one, with the selected-color tiles placed between the
	 * grid overlay and the cell base.
	 */
	@Override
	public void drawOverlays(Canvas canvas, SceneRenderState sceneRenderState) {
		drawLabels(canvas, sceneRenderState);
		drawGridOverlay(canvas, sceneRenderState);
		drawBitmapTiles(canvas, sceneRenderState);
		drawCellBase(canvas, sceneRenderState);
		drawHints(canvas, sceneRenderState);
	}

	/**
	 * Ignored with no session, while state.isEnabled, while busy, or while touchIgnored; while
	 * isRendering, a tap only refreshes. A paintable cell is painted and reported. A cell of
	 * another color is pulsed instead, but only when isNearCenter accepts it with 0.4, no color
	 * change is pending, and there is no selection. After that, the selection blink is restarted
	 * as needed.
	 */
	@Override
	public void onTap(float x, float y) {
		if (session == null || state.isEnabled || isBusy() || touchIgnored) return;

		BoardRenderer.CellPosition cellPosition = BoardRenderer.cellAt(state, x, y);

		if (isBlocked(cellPosition)) {
			return;
		}

		// lastTouch is set only after the block check, so blocked taps leave it unchanged.
		state.lastTouch = new PointF(x, y);

		if (state.isRendering) {
			refresh();
			return;
		}

		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if (boardPixel == null) return;

		int colorIndex = state.selectedColor;

		if (isAlreadyColored(cellPosition, colorIndex)) {
			if (!state.colorChanged
					&& boardPixel.getOriginColorIndex() != state.selectedColor
					&& !state.boardRenderState.hasSelection()
					&& isNearCenter(cellPosition.fracX, cellPosition.fracY, 0.4f)) {
				stopTouch();
				handleTapOnPixel(cellPosition);
				return;
			}
		} else {
			int oldColor = boardPixel.getUserColorIndex();
			session.paintPixel(cellPosition.column, cellPosition.row,
					colorIndex);

			int currentColorIndex = state.selectedColor;
			onPixelPainted(boardPixel, oldColor);
			// The color read before painting is compared with the one read right after
			// session.paintPixel. This is true when the selection changed during painting, for
			// example when it went from 3 to 4.
			state.colorChanged = colorIndex != currentColorIndex;
		}

		// restart the selection blink unless it already runs for the same selection
		TapAnimation tapAnimation = blinkAnimator;
		boolean wasReset;
		// With no selection, the blink is reset and stays off. Otherwise it restarts only if it is
		// not already running for that same selection and the board is not flagged isRunning.
		if (!tapAnimation.state.boardRenderState.hasSelection()) {
			tapAnimation.reset();
			wasReset = true;
		} else {
			wasReset = false;
		}
		if (!wasReset
				&& !(Objects.equals(tapAnimation.state.boardRenderState.selection, tapAnimation.position)
						&& tapAnimation.isRunning())
				&& !tapAnimation.state.boardRenderState.isRunning) {
			tapAnimation.reset();
			tapAnimation.position = tapAnimation.state.boardRenderState.selection;
			// The animator spans the whole int range and repeats forever after a 32 ms delay,
			// feeding each tick to BlinkUpdateListener.
			tapAnimation.animator = ValueAnimator.ofInt(Integer.MIN_VALUE, Integer.MAX_VALUE);
			tapAnimation.animator.setStartDelay(32L);
			tapAnimation.animator.setRepeatCount(ValueAnimator.INFINITE);
			tapAnimation.animator.setRepeatMode(ValueAnimator.RESTART);
			tapAnimation.animator.addUpdateListener(new BlinkUpdateListener(tapAnimation));
			tapAnimation.animator.start();
		}
		refresh();
	}

	@Override
	public void onTouchDown(float x, float y) {}

	/**
	 * Aborts any fling still moving, refreshes, and lets taps through again by clearing
	 * touchIgnored.
	 */
	@Override
	public void onScrollEnd() {
		if (!scroller.isFinished()) scroller.abortAnimation();
		refresh();
		touchIgnored = false;
	}

	/**
	 * Unlike onTap, this does not check isEnabled or touchIgnored. If the cell can't take the
	 * selected color and lies within 0.3 of its center, it is handled as a tap. Otherwise
	 * findNearestCell supplies the cell to paint, and if it finds none, the cell is handled as a
	 * tap.
	 */
	@Override
	public void paintAt(float x, float y) {
		if (session == null
				|| isBusy()) {
			return;
		}

		BoardRenderer.CellPosition cellPosition = BoardRenderer.cellAt(state, x, y);

		if (isBlocked(cellPosition)) {
			return;
		}

		int colorIndex = state.selectedColor;

		if (isAlreadyColored(cellPosition, colorIndex)) {
			if (isNearCenter(cellPosition.fracX, cellPosition.fracY, 0.3f)) {
				handleTapOnPixel(cellPosition);
				return;
			}

			BoardRenderer.CellPosition findNearestCell =
					findNearestCell(cellPosition, colorIndex);
			if (findNearestCell == null) {
				handleTapOnPixel(cellPosition);
				return;
			}
			cellPosition = findNearestCell;
		}

		Board.BoardPixel boardPixel = session.board.getContent()
				.get(cellPosition.column, cellPosition.row);
		if (boardPixel == null) return;

		// The user color before painting is kept so onPixelPainted can see what was replaced.
		int oldColor = boardPixel.getUserColorIndex();

		session.paintPixel(cellPosition.column, cellPosition.row, colorIndex);
		onPixelPainted(boardPixel, oldColor);
		refresh();
	}

	@Override
	public void onReset() {
		// Clearing colorChanged re-enables the near-center pulse in onTap.
		state.colorChanged = false;
		blinkAnimator.reset();
		super.onReset();
	}

	/**
	 * Stops the blink and sets the selection to the pair (0, 0) rather than null.
	 */
	public void clearSelection() {
		blinkAnimator.reset();
		state.boardRenderState.selection = new Pair<>(0, 0);
	}

	/**
	 * Ends the session of a completed board; the listener, possibly null, hears when it is saved.
	 */
	public void setFinishListener(BoardSessionImpl.FinishListener finishListener) {
		// Needs a bound session; called before bindSession, this throws a NullPointerException.
		session.onFinish(finishListener);
	}
}
