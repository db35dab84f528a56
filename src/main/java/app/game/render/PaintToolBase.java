/*
 * Keeps the live scene state of a pixel-coloring board, turns touches into painted cells, camera
 * pans and zooms, and hands copied frames to another thread for drawing. Touch entry points run
 * through handleSetPixel, which can swallow a touch to start a pan or post a PutPixelEvent, then
 * through shouldSkipPixel and findFallbackCell before session.paintPixel changes the board.
 * snapshotFrame copies renderState into a new SceneRenderState, queues it in frameQueue and
 * notifies frameLock, while requestRedraw marks the scene dirty and releases drawLatch. The draw
 * methods read the copied state through a chain of small overridable steps that subclasses
 * replace. initState or initPaints must copy renderer into boardRenderer before initLayers, whose
 * repeating animation is built from boardRenderer.
 */
package app.game.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import app.board.model.GameColors;

import app.board.render.BoardRenderer;
import app.boards.CommonPreferences;
import app.board.BoardSession;
import app.board.AppSettings;
import app.core.ClientHolder;
import app.game.render.anim.AnimationController;
import app.game.render.anim.FractionUpdateListener;
import app.game.render.anim.AnimationEndListener;
import app.game.render.anim.RepeatingAnimation;
import app.game.render.anim.StartAnimatorTask;
import app.board.fill.FillState;
import app.board.fill.PairSecondComparator;
import app.image.AppUtils;
import util.log.Logger;
import app.prefs.PreferenceUtils;
import app.scene.fill.BoardRenderState;
import app.scene.fill.Bounds;
import app.scene.fill.ColumnBuffer;
import app.scene.fill.FillAnimationController;
import app.scene.fill.FloatPair;
import app.scene.fill.FloatPoint;
import app.scene.fill.GridCell;
import app.scene.fill.HighlightLayer;
import app.scene.fill.HighlightRenderer;
import app.scene.fill.ItemTile;
import app.scene.fill.OverlayCache;
import app.scene.fill.PendingPan;
import app.scene.fill.PixelBuffers;
import app.scene.fill.SceneRenderState;
import app.scene.fill.SceneScale;
import app.scene.fill.TileRenderData;
import app.scene.fill.TimedPointHistory;
import app.scene.fill.WaveState;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;
import sandbox.art.sandbox.events.PutPixelEvent;
import sandbox.art.sandbox.game.scene.GameSceneFillHelper;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * SPEC: Базовый класс рендеринга и обработки касаний игрового поля.
 * SPEC: Отвечает за обработку событий, анимации и отрисовку графики.
 */
public abstract class PaintToolBase implements GameSceneObserver {

    /**
     * The constructor stores the same AppSettings object in both settings and fillSettings.
     */
    public final AppSettings settings;
    public final GameColors colors;
    public final RectF rect;

    /**
     * The constructor assigns one SceneRenderState to renderState, state, scene and sceneState, so
     * a change made through any of them is seen through all four; it is the live state that input
     * writes and snapshotFrame copies.
     */
    public final SceneRenderState renderState;
    public final SceneRenderState state;
    public final SceneRenderState scene;
    public final SceneRenderState sceneState;
    public final AppSettings fillSettings;
    /**
     * Shared by many draw methods, each setting the color, alpha, style or width it needs;
     * setColor also replaces the alpha, so alpha must be set after the color.
     */
    public final Paint paint = new AntialiasedPaint(0); // SPEC: Основной Paint для отрисовки
    /**
     * Draws the lens shadow, border ring and disc in drawMagnifier; the shader set there is
     * removed again before the solid circles are drawn.
     */
    public final Paint glowPaint = new AntialiasedPaint(0) {{
        setAntiAlias(true);
        setFilterBitmap(true);
    }};

    /**
     * snapshotFrame appends copied frames here and trims them from the head; renderQueue and
     * stateQueue refer to this same queue, and as a ConcurrentLinkedQueue it can be filled on one
     * thread and polled on another without extra locking.
     */
    public final ConcurrentLinkedQueue<SceneRenderState> frameQueue = new ConcurrentLinkedQueue<>();
    /**
     * snapshotFrame calls notify on this monitor after queuing a frame, waking one thread that
     * waits on it.
     */
    public final Object frameLock = new Object();
    public final ConcurrentLinkedQueue<SceneRenderState> renderQueue = frameQueue;
    public final ConcurrentLinkedQueue<SceneRenderState> stateQueue = frameQueue;

    /**
     * The frame drawn last; redrawn while no new frame is queued.
     */
    public SceneRenderState lastState;

    /**
     * Paint for cell bitmaps; the renderer of each tool draws with it.
     */
    public final Paint bitmapPaint = new AntialiasedPaint(0) {{
        setFilterBitmap(true);
    }};
    public final Paint shapePaint = new AntialiasedPaint(0);

    /**
     * Built over renderState and lock in the constructor; snapshotFrame builds and starts its
     * pending pan animation.
     */
    public final AnimationController animationController;

    public SceneRenderState snapshot;

    public final List<ValueListener> valueListeners = new ArrayList<>();

    /**
     * Replaced by each animatePanTo; while it is active, isPanning is true and scrolling, flings
     * and painting touches are held back.
     */
    public ValueAnimator panAnimator;
    public ValueAnimator zoomAnimator;
    public ValueAnimator longPressAnimator;
    /**
     * viewport is the same SizeCalculator object; updateViewport feeds it renderState.
     */
    public final SizeCalculator sizeCalculator = new SizeCalculator(this);
    public final SizeCalculator viewport = sizeCalculator;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    /**
     * lock, also reachable as clock, is the monitor handed to AnimationController.
     */
    public final Object lock = new Object();
    public final Object clock = lock;
    public Path clipPath;
    /**
     * Target cell found by the last moveToColorRegion; the next call compares against it to avoid
     * jumping to the same spot again.
     */
    public app.board.model.GridCell lastPixel;
    public final Scroller scroller;
    public HighlightLayer highlightLayer;
    public RepeatingAnimation repeatingAnimation;
    /**
     * When set, handleSetPixel posts a SET_PIXEL PutPixelEvent and reports the touch as handled,
     * so no cell is painted.
     */
    public boolean putPixelEnabled;
    public volatile BoardSession session;
    public volatile BoardRenderer boardRenderer;
    /**
     * Set by onInit of each tool; initState and initPaints hand it to boardRenderer.
     */
    public volatile BoardRenderer renderer;

    /**
     * Set by resume; isFrameReady waits until more than 20 ms have passed since this time.
     */
    public long lastUpdateTime = 0L;
    /**
     * Set by requestRedraw and cleared by snapshotFrame; volatile so a write on one thread is seen
     * on another.
     */
    public volatile boolean dirty = true;

    public GameSceneHost host;
    /**
     * Cleared while the game screen is hidden; taps are ignored then.
     */
    public volatile boolean visible = true;
    public boolean pendingFlag;
    /**
     * When non-null, requestRedraw counts it down, releasing a thread that waits for a redraw
     * request.
     */
    public volatile CountDownLatch drawLatch;

    public PaintToolBase(Scroller scroller, AppSettings settings, GameColors colors) {
        this.scroller = scroller;
        this.settings = settings;
        this.fillSettings = settings;
        this.colors = colors;

        rect = new RectF();
        clipPath = new Path();

        // The same SceneRenderState is then given to animationController, which receives
        // requestRedraw as its redraw callback.
        renderState = state = scene = sceneState = new SceneRenderState(colors);
        animationController = new AnimationController(renderState, lock, this::requestRedraw);

        // pendingScale follows screen density: a density of 3.0 gives 0.0042 and 2.0 gives 0.0028.
        renderState.pendingScale = Resources.getSystem().getDisplayMetrics().density * 0.0014f;

        // onInit runs inside this constructor after every field of this class is set, but before a
        // subclass's field initializers and constructor body run, so the subclass's onInit must
        // not depend on them.
        onInit();
    }

    /**
     * SPEC: Возобновляет работу рендера.
     * SPEC: Устанавливает текущее время и флаги готовности.
     */
    public void resume() {
        // Restarts the 20 ms wait of isFrameReady and marks the state pending, then asks for a
        // frame.
        lastUpdateTime = System.currentTimeMillis();
        renderState.isEnabled = false;
        renderState.flags.isPending = true;

        requestRedraw();
    }

    /**
     * SPEC: Запускает или останавливает анимацию завершения головоломки.
     */
    public void updateRepeatingAnimation() {
        // Starts the finish animation only if the board allows UI effects, is complete and the
        // animation is not already running, so repeated calls never restart it.
        if (session.board.canUseUIEffect() && session.isBoardComplete() && !repeatingAnimation.isAnimating()) {
            repeatingAnimation.start();
        }

        // SPEC: Если поле перестало быть завершённым, активная анимация завершения отменяется.
        else if (!session.isBoardComplete() && repeatingAnimation.isAnimating()) {
            RepeatingAnimation animation = repeatingAnimation;
            if (animation.isAnimating()) {
                animation.animator.removeAllUpdateListeners();
                animation.animator.cancel();
            }
            // Clearing tileData and columnBuffer on the animation's scene removes the tiles it
            // left there; snapshotFrame copies these two only when they are non-null.
            animation.scene.tileData = null;
            animation.scene.columnBuffer = null;
        }
    }

    /**
     * Runs during construction of this base class; see the constructor for what is and is not set
     * at that point.
     */
    public abstract void onInit();

    public void setupHighlightAnimator() {
        // fadeAnimator runs 0 to 1 over 300 ms and reports each step to a ProgressUpdateListener
        // bound to this tool; a StartAnimationListener bound to this tool is also added to the
        // highlight renderer's callbacks.
        renderState.fadeAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(300L);
        renderState.fadeAnimator.addUpdateListener(new ProgressUpdateListener(this));

        renderState.highlightRenderer.callbacks.add(new StartAnimationListener(this));
    }

    public void setupFadeAnimators() {
        // The fade-in runs 0 to 1 over 200 ms, slowing toward the end; its start listener sets the
        // lens targetAlpha to 1 at once, and its end listener leaves alpha at 1 and clears
        // isVisible.
        fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(200L);
        fadeInAnimator.setInterpolator(new DecelerateInterpolator());

        fadeInAnimator.addUpdateListener(new OffsetUpdateListener(this));

        fadeInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                renderState.boardRenderState.targetAlpha = 1f;
                requestRedraw();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                renderState.boardRenderState.isVisible = false;
                renderState.boardRenderState.alpha = 1f;
                requestRedraw();
            }
        });

        // The fade-out runs 1 to 0 over 200 ms, speeding up; at its end, and on cancel since
        // Android then also calls onAnimationEnd, alpha and targetAlpha drop to 0 and isVisible is
        // cleared.
        fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(200L);
        fadeOutAnimator.setInterpolator(new AccelerateInterpolator());

        fadeOutAnimator.addUpdateListener(new ZoomUpdateListener(this));

        fadeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                renderState.boardRenderState.isVisible = false;
                renderState.boardRenderState.alpha = 0f;
                renderState.boardRenderState.targetAlpha = 0f;
                requestRedraw();
            }
        });
        // A long press fades the lens in; a zoom fades it out.
        longPressAnimator = fadeInAnimator;
        zoomAnimator = fadeOutAnimator;
    }

    public void setupFlashAnimator() {
        // Starts with an empty 0-to-0 range, so until its values are changed every step reports 0;
        // each step goes to a ScaleUpdateListener bound to this tool.
        renderState.animator = ValueAnimator.ofFloat(0f, 0f).setDuration(300L);
        renderState.animator.addUpdateListener(new ScaleUpdateListener(this));
    }

    public void setupScaleAnimator() {
        // The zoom that the auto-fill and the hint screens start from one scale to another.
        renderState.scaleAnimator = ValueAnimator.ofFloat(1f, 1f).setDuration(300L);
        renderState.scaleAnimator.addUpdateListener(this::onScaleAnimated);
    }

    public void onScaleAnimated(ValueAnimator animator) {
        SceneScale scaleState = renderState.scaleState;
        // Clamps the animated value into the range minScale to maxScale: with 1 and 8, a value of
        // 10 gives 8 and 0.5 gives 1.
        scaleState.setCurrent(Math.max(scaleState.minScale, Math.min((float) animator.getAnimatedValue(), scaleState.maxScale)));
        // The zoom focus is the view center, half of gestureStart, which holds the view size.
        scaleState.gestureFocusX = renderState.gestureStart.x / 2.0f;
        scaleState.gestureFocusY = renderState.gestureStart.y / 2.0f;
        renderState.flags.isDirty = true;
        // Listeners receive scaleState.getProgress() after the new scale is set, and applyZoom
        // then asks for a redraw.
        for (ValueListener listener : valueListeners) {
            listener.onValueChanged(scaleState.getProgress());
        }
        applyZoom();
    }

    /**
     * SPEC: Настраивает размер сетки палитры в зависимости от размера экрана.
     */
    public void updateLayoutGridSize() {
        // Keeps only the size bits of screenLayout: small screens get 5, large and extra-large get
        // 15, and normal or undefined sizes get 9.
        int i = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (i == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            renderState.colorIndex = 5;
        } else {
            renderState.colorIndex = i == Configuration.SCREENLAYOUT_SIZE_LARGE || i == Configuration.SCREENLAYOUT_SIZE_XLARGE ? 15 : 9;
        }
    }

    public void setupRepeatingAnimation() {
        // Built from boardRenderer, so initState or initPaints must have copied renderer into it
        // first; its redraw callback is requestRedraw.
        repeatingAnimation = new RepeatingAnimation(boardRenderer, renderState, new AnimationCallbackHolder(this), this::requestRedraw);
    }

    /**
     * SPEC: Проверяет, перехватывается ли касание пикселя (панорамирование или событие установки пикселя).
     *
     * @return true если касание обработано и пиксель закрашивать не нужно, иначе false.
     */
    public boolean handleSetPixel(BoardRenderer.CellPosition cell) {
        // While a camera pan runs, every touch is swallowed, so nothing is painted mid-flight.
        if (isPanning()) {
            return true;
        }

        // Логика автоматического сдвига камеры при начале рисования
        if (tryPanToCell(cell)) {
            // At a scale of exactly 1.0 a touch on an in-board cell zooms toward it instead of
            // painting; at any other scale tryPanToCell returns false and painting goes on.
            return true;
        }

        boolean handled = false;

        // Если включена отправка события установки пикселя, рассылаем его
        if (putPixelEnabled) {
            // After posting, the touch counts as handled, so the caller paints nothing and the
            // redraw request comes from here.
            ClientHolder.getInstance().post(new PutPixelEvent(PutPixelEvent.Action.SET_PIXEL));
            invalidate();
            handled = true;
        }

        return handled;
    }

    public boolean shouldSkipPixel(BoardRenderer.CellPosition cell, int selectedColor) {
        // A cell outside the board yields a null pixel and is always skipped.
        Board.BoardPixel boardPixel = session.board.getContent().get(cell.column, cell.row);
        if (boardPixel == null) return true;

        // SPEC: Пропускаем пиксель, если он уже правильно закрашен выбранным цветом.
        if (boardPixel.isCorrect() && boardPixel.getOriginColorIndex() == selectedColor) {
            return true;
        }

        // SPEC: Если пиксель уже закрашен выбранным цветом, просто пропускаем его для оптимизации ввода.
        if (boardPixel.getUserColorIndex() == selectedColor) {
            return true;
        }

        // A color other than the cell's origin is painted only when the touch lands in the middle
        // of the cell, strictly between 0.3 and 0.7 on both axes: fracX 0.5 and fracY 0.5 paint,
        // fracX 0.1 skips. A cell whose origin equals the selected color and is not yet
        // user-colored with it is never skipped here, wherever it is touched.
        return boardPixel.getOriginColorIndex() != selectedColor && !isInsideMargin(cell.fracX, cell.fracY, 0.3f);
    }

    public boolean isInsideMargin(float x, float y, float v) {
        // Both bounds are strict and v is cut from each side, so v = 0.3 accepts the open range
        // 0.3 to 0.7, and any v of 0.5 or more accepts nothing.
        return x > v && x < 1.0f - v && y > v && y < 1.0f - v;
    }

    public boolean isPanning() {
        return AppUtils.isAnimatorActive(panAnimator);
    }

    /**
     * SPEC: Анимированно перемещает камеру к заданным координатам.
     */
    public void animatePanTo(float toOffsetX, float toOffsetY, float toScale, Runnable onEnd) {
        // Returns without running onEnd when a pan is already active.
        if (isPanning()) return;

        panAnimator = ValueAnimator.ofFloat(0f, 1f);
        float fromScale = renderState.scaleState.currentScale;
        float scaleDelta = toScale - fromScale;
        float fromOffsetX = renderState.gestureOffset.x;
        float fromOffsetY = renderState.gestureOffset.y;

        // SPEC: При приближении (увеличении) смещаем камеру пропорционально целевому масштабу.
        if (scaleDelta > 0) {
            // Zooming in scales the target offsets by toScale / fromScale: toOffsetX 100 from
            // scale 2 to 4 becomes 200; zooming out or keeping the scale uses them as given.
            toOffsetY = (toOffsetY / fromScale) * toScale;
            toOffsetX = (toOffsetX / fromScale) * toScale;
        }

        float deltaX = toOffsetX - fromOffsetX;
        float deltaY = toOffsetY - fromOffsetY;

        // With no move and no scale change, onEnd runs at once and no animation starts.
        if (deltaX == 0 && deltaY == 0 && scaleDelta == 0) {
            if (null != onEnd) onEnd.run();
            return;
        }

        // SPEC: Длительность анимации растёт пропорционально пройденному расстоянию холста.
        float durationX = Math.abs(deltaX) / renderState.gestureStart.x * 150f + 320f;
        // Each axis adds 150 ms per full view length moved on top of 320 ms: on a 1080 by 1920
        // view, deltaX 540 and deltaY 0 give 75 + 320 = 395 ms.
        int duration = (int) (Math.abs(deltaY) / renderState.gestureStart.y * 150f + durationX);
        panAnimator.setDuration(duration);
        panAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        // SPEC: При каждом кадре пересчитываем смещение камеры с учетом начального и целевого вектора.
        panAnimator.addUpdateListener(new ViewportUpdateListener(this,
                deltaX, fromOffsetX,
                deltaY, fromOffsetY,
                scaleDelta, fromScale));

        // Android also calls onAnimationEnd after a cancel, so onEnd runs on cancel too unless the
        // listeners were removed first, as cancelAnimations does.
        panAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (null != onEnd) onEnd.run();
            }
        });

        panAnimator.start();

        // An unfinished Scroller motion is aborted after the pan starts, so the pan is the only
        // camera motion left running.
        if (null != scroller && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public void updateStatusIcon(Board.BoardPixel boardPixel, int lastUserColorIndex) {
        // Without a host no sound is played.
        if (null == host) return;

        boolean playWrongSound = boardPixel.getOriginColorIndex() != renderState.selectedColor;
        // The miss sound needs a selected color other than the cell's origin, plus either the last
        // user color equal to the origin or a user color already set: origin 3, selected 5, last
        // 0, user 0 gives the tap sound, while user 5 gives the miss sound.
        playWrongSound &= lastUserColorIndex == boardPixel.getOriginColorIndex() || boardPixel.getUserColorIndex() != 0;

        // host must be a CommonGameFragment.SceneHost; any other host type makes this cast throw
        // ClassCastException.
        AudioController soundPlayer = ((CommonGameFragment.SceneHost) host).fragment.soundManager;
        if (playWrongSound) {
            soundPlayer.playSound(soundPlayer.tapMissSoundId);
        } else {
            soundPlayer.playSound(soundPlayer.tapSoundId);
        }
    }

    public void onReset() {
    }

    public void moveToColorRegion(int color) {
        // Does nothing without a session, while isFrameReady is false, or, just below, while the
        // pan animator is started or running.
        if (session == null || !isFrameReady()) return;

        if (panAnimator != null && (panAnimator.isStarted() || panAnimator.isRunning()))
            return;

        FillState fillState = new FillState(session.board);

        // The search starts at the cell under the view center, half of gestureStart.
        BoardRenderer.CellPosition cell = BoardRenderer.cellAt(renderState,
                renderState.gestureStart.x / 2.0f, renderState.gestureStart.y / 2.0f);
        int startColumn = cell.column;
        int startRow = cell.row;

        // Обход в ширину от центра экрана до ближайшего незакрашенного пикселя нужного цвета
        fillState.clear();
        Board.BoardContent content = fillState.board.getContent();
        fillState.width = content.getWidth();
        fillState.height = content.getHeight();
        fillState.enqueue(new app.board.model.GridCell(startColumn, startRow));
        app.board.model.GridCell lastPos;
        while (true) {
            // Cells come off the queue in order and each rejected one is added to blocked and
            // enqueues its four side neighbors, so matches fewer side steps from the start are
            // reached first.
            lastPos = fillState.queue.poll();
            // An empty queue means no unfinished cell of this color was reached; lastPos stays
            // null and the method returns below without moving.
            if (lastPos == null) {
                fillState.clear();
                lastPos = null;
                break;
            }
            Board.BoardPixel boardPixel = content.get(lastPos.column, lastPos.row);
            // A match is a cell of the wanted origin color whose user color differs from it, that
            // is, one not yet painted correctly.
            if (boardPixel != null && boardPixel.getOriginColorIndex() == color
                    && boardPixel.getOriginColorIndex() != boardPixel.getUserColorIndex()) {
                fillState.clear();
                break;
            }
            fillState.blocked.add(lastPos);
            int column = lastPos.column;
            int row = lastPos.row;
            fillState.enqueue(new app.board.model.GridCell(column + 1, row));
            fillState.enqueue(new app.board.model.GridCell(column - 1, row));
            fillState.enqueue(new app.board.model.GridCell(column, row + 1));
            fillState.enqueue(new app.board.model.GridCell(column, row - 1));
        }

        // Если найден тот же участок, что и раньше, и поле уже приближено - ничего не делаем
        if (lastPixel != null && lastPos != null) {
            // The jump is skipped when the new target and the view center both lie within one cell
            // on each axis of the last target and the scale is already at least 60% of maxScale:
            // last (10,10), new (11,10), center (10,9), max 10 and scale 7 stay put.
            if (Math.abs(lastPixel.column - lastPos.column) < 2 && Math.abs(lastPixel.row - lastPos.row) < 2) {
                if (Math.abs(lastPixel.column - cell.column) < 2 && Math.abs(lastPixel.row - cell.row) < 2) {
                    if (renderState.scaleState.currentScale >= renderState.scaleState.maxScale * 0.6f) return;
                }
            }
        }

        if (null == lastPos) return;

        PointF screenPos = pixelToScreen(lastPos.column, lastPos.row);
        if (null == screenPos) return;

        // The zoom never goes down here: a scale under 60% of maxScale rises to it, max 10 and
        // current 3 giving 6, while a higher scale is kept.
        float targetScale = renderState.scaleState.currentScale;
        if (targetScale < renderState.scaleState.maxScale * 0.6f) {
            targetScale = renderState.scaleState.maxScale * 0.6f;
        }

        animatePanTo(screenPos.x, screenPos.y, targetScale, null);

        // Stored for the repeat check of the next call.
        this.lastPixel = lastPos;
    }

    public void onSessionChanged(BoardSession session) {
        bindSession(session);
    }

    public void bindSession(BoardSession session) {
        this.session = session;
        // boardRenderer must already be set, or this call throws NullPointerException; the board
        // is bound to the live renderState.
        boardRenderer.bindBoard(session.board, renderState);
    }

    public final boolean isFrameReady() {
        // A frame is ready only when neither isEnabled nor isReady is set and more than 20 ms have
        // passed since lastUpdateTime; while lastUpdateTime is still 0 the time test always
        // passes.
        return !renderState.isEnabled && !renderState.isReady && System.currentTimeMillis() - lastUpdateTime > 20L;
    }

    public void snapshotFrame() {
        if (session == null || session.board == null) return;
        // Cleared before drawing, so a redraw asked for while this frame is drawn is kept.
        dirty = false;

        // boardRenderer.draw runs on renderState before the copy is made, so whatever it writes
        // there belongs to this frame.
        boardRenderer.draw(renderState);
        // Dragging while the lens is enabled clears isDragging and isZooming and turns the helper
        // preference off before the copy, so this frame already carries the cleared flags.
        if (renderState.isDragging && renderState.boardRenderState.isEnabled) {
            disableMagnifier();
        }

        ConcurrentLinkedQueue<SceneRenderState> queue = frameQueue;

        // Копия состояния сцены для потока отрисовки
        SceneRenderState source = renderState;
        // The copy is built field by field with new holder objects and cloned arrays, while
        // bitmaps (pixel cache, highlight, overlay and tile bitmaps) and the column buffer items
        // stay shared by reference with the live state; it is created with null colors.
        SceneRenderState copy = new SceneRenderState(null);
        copy.timestamp = source.timestamp;
        FloatPair viewSize = source.gestureStart;
        copy.gestureStart = new FloatPair(viewSize.x, viewSize.y);
        Bounds waveState = source.waveState;
        Bounds waveCopy = new Bounds();
        waveCopy.x = waveState.x;
        waveCopy.y = waveState.y;
        waveCopy.width = waveState.width;
        waveCopy.height = waveState.height;
        copy.waveState = waveCopy;
        PixelBuffers buffers = source.pixelBuffers;
        PixelBuffers buffersCopy = new PixelBuffers();
        buffersCopy.outlineAlpha = buffers.outlineAlpha;
        buffersCopy.waveRadii = buffers.waveRadii.clone();
        buffersCopy.highlightAlpha = buffers.highlightAlpha;
        buffersCopy.cellPositions = buffers.cellPositions.clone();
        buffersCopy.cellRects = buffers.cellRects.clone();
        buffersCopy.viewRects = buffers.viewRects.clone();
        buffersCopy.bitmapCache = buffers.bitmapCache;
        copy.pixelBuffers = buffersCopy;
        HighlightRenderer highlight = source.highlightRenderer;
        HighlightRenderer highlightCopy = new HighlightRenderer();
        highlightCopy.bitmap = highlight.bitmap;
        highlightCopy.alpha = highlight.alpha;
        copy.highlightRenderer = highlightCopy;
        copy.gridAlpha = source.gridAlpha;
        SceneScale scale = source.scaleState;
        float minScale = scale.minScale;
        float maxScale = scale.maxScale;
        float currentScale = scale.currentScale;
        // The copy's scaleState is the one its constructor made; only the four scale values are
        // written into it.
        SceneScale scaleCopy = copy.scaleState;
        scaleCopy.minScale = minScale;
        scaleCopy.maxScale = maxScale;
        scaleCopy.previousScale = scale.previousScale;
        scaleCopy.currentScale = currentScale;
        copy.gridLines = source.gridLines.clone();
        copy.isDragging = source.isDragging;
        copy.isZooming = source.isZooming;
        GridCell gridCell = source.animationTarget;
        if (gridCell != null) {
            GridCell gridCellCopy = new GridCell(gridCell.width, gridCell.height);
            gridCellCopy.offsetX = gridCell.offsetX;
            gridCellCopy.offsetY = gridCell.offsetY;
            gridCellCopy.scale = gridCell.scale;
            gridCellCopy.rowIndex = gridCell.rowIndex;
            gridCellCopy.columnIndex = gridCell.columnIndex;
            gridCellCopy.alpha = gridCell.alpha;
            copy.animationTarget = gridCellCopy;
        }
        GameSceneFillHelper fill = source.fillHelper;
        GameSceneFillHelper fillCopy = new GameSceneFillHelper();
        fillCopy.enabled = fill.enabled;
        fillCopy.visible = fill.visible;
        fillCopy.centerX = fill.centerX;
        fillCopy.centerY = fill.centerY;
        fillCopy.radius = fill.radius;
        fillCopy.progress = fill.progress;
        fillCopy.alpha = fill.alpha;
        fillCopy.strokeWidth = fill.strokeWidth;
        fillCopy.thinStrokeWidth = fill.thinStrokeWidth;
        fillCopy.waveStrokeWidth = fill.waveStrokeWidth;
        fillCopy.firstWaveRadius = fill.firstWaveRadius;
        fillCopy.firstWaveAlpha = fill.firstWaveAlpha;
        fillCopy.secondWaveRadius = fill.secondWaveRadius;
        fillCopy.secondWaveAlpha = fill.secondWaveAlpha;
        fillCopy.updateCount = fill.updateCount;
        copy.fillHelper = fillCopy;
        copy.waveMinRadius = source.waveMinRadius;
        copy.selectedColor = source.selectedColor;
        BoardRenderState magnifier = source.boardRenderState;
        BoardRenderState magnifierCopy = new BoardRenderState();
        magnifierCopy.isEnabled = magnifier.isEnabled;
        magnifierCopy.scaleX = magnifier.scaleX;
        magnifierCopy.scaleY = magnifier.scaleY;
        magnifierCopy.fadeLevel = magnifier.fadeLevel;
        magnifierCopy.selectedIndex = magnifier.selectedIndex;
        magnifierCopy.strokeWidth = magnifier.strokeWidth;
        magnifierCopy.bounds = magnifier.bounds.clone();
        magnifierCopy.lastColumn = magnifier.lastColumn;
        magnifierCopy.lastRow = magnifier.lastRow;
        magnifierCopy.borderLines = magnifier.borderLines.clone();
        magnifierCopy.cellSize = magnifier.cellSize;
        magnifierCopy.gridLines = magnifier.gridLines.clone();
        magnifierCopy.cellBounds = magnifier.cellBounds.clone();
        magnifierCopy.columns = magnifier.columns;
        magnifierCopy.rows = magnifier.rows;
        // content is rebuilt from toArray, so the copy does not hold the live lens content object.
        magnifierCopy.content = new Board.BoardContent(magnifier.content.toArray());
        magnifierCopy.colors = magnifier.colors.clone();
        magnifierCopy.colorPositions = magnifier.colorPositions.clone();
        magnifierCopy.width = magnifier.width;
        magnifierCopy.height = magnifier.height;
        magnifierCopy.outlineLines = magnifier.outlineLines.clone();
        BoardRenderState.RectPair area = magnifier.rectPair;
        if (area != null) {
            Rect areaRect = new Rect(area.rect);
            RectF areaRectF = new RectF(area.rectF);
            magnifierCopy.rectPair = new BoardRenderState.RectPair(areaRect, areaRectF);
        }
        magnifierCopy.offsetX = magnifier.offsetX;
        magnifierCopy.offsetY = magnifier.offsetY;
        magnifierCopy.alpha = magnifier.alpha;
        magnifierCopy.isVisible = magnifier.isVisible;
        magnifierCopy.targetAlpha = magnifier.targetAlpha;
        copy.boardRenderState = magnifierCopy;
        // Selection points are copied only as a pair; if either end is null the copy keeps
        // neither.
        if (source.selectionStart != null && source.selectionEnd != null) {
            copy.selectionStart = new PointF(source.selectionStart.x, source.selectionStart.y);
            copy.selectionEnd = new PointF(source.selectionEnd.x, source.selectionEnd.y);
        }
        OverlayCache overlay = source.overlayCache;
        if (overlay != null) {
            OverlayCache overlayCopy = new OverlayCache();
            overlayCopy.bitmap = overlay.bitmap;
            overlayCopy.colorIndex = overlay.colorIndex;
            copy.overlayCache = overlayCopy;
        }
        copy.renderMode = source.renderMode;
        float[] matrixValues = source.matrixValues;
        if (matrixValues != null) {
            copy.matrixValues = matrixValues.clone();
        }
        // Tiles and the column buffer are copied only while scaleState.scaleDelta() compares equal
        // to 0.0; otherwise the frame goes out without them.
        if (source.tileData != null && Float.compare(source.scaleState.scaleDelta(), 0.0f) == 0) {
            ColumnBuffer tileData = source.tileData;
            ColumnBuffer tileDataCopy = new ColumnBuffer(tileData.index);
            List<ItemTile> tiles = new ArrayList<>();
            for (ItemTile tile : tileData.items) {
                ItemTile tileCopy = new ItemTile(tile.tileX, tile.tileY, tile.tileIndex);
                tileCopy.offsetX = tile.offsetX;
                tileCopy.offsetY = tile.offsetY;
                tileCopy.bitmap = tile.bitmap;
                tileCopy.count = tile.count;
                tileCopy.alpha = tile.alpha;
                tileCopy.colorIndex = tile.colorIndex;
                tiles.add(tileCopy);
            }
            tileDataCopy.items.addAll(tiles);
            tileDataCopy.isFull = tileData.isFull;
            copy.tileData = tileDataCopy;
        }
        if (source.columnBuffer != null && Float.compare(source.scaleState.scaleDelta(), 0.0f) == 0) {
            ColumnBuffer columnBuffer = source.columnBuffer;
            ColumnBuffer columnBufferCopy = new ColumnBuffer(columnBuffer.index);
            columnBufferCopy.count = columnBuffer.count;
            columnBufferCopy.size = columnBuffer.size;
            columnBufferCopy.isFull = columnBuffer.isFull;
            // items is a new list, but its entries are the same objects as in the live buffer.
            columnBufferCopy.items.addAll(columnBuffer.items);
            copy.columnBuffer = columnBufferCopy;
        }
        copy.showNumbers = source.showNumbers;
        if (source.bounds != null) {
            Bounds bounds = source.bounds;
            Bounds boundsCopy = new Bounds();
            boundsCopy.start = bounds.start;
            boundsCopy.end = bounds.end;
            copy.bounds = boundsCopy;
        }
        if (source.timedPoints != null) {
            TimedPointHistory history = source.timedPoints;
            TimedPointHistory historyCopy = new TimedPointHistory();
            historyCopy.points = new ArrayList<>(history.points);
            copy.timedPoints = historyCopy;
        }
        copy.hintProgress = source.hintProgress;
        copy.hintVisible = source.hintVisible;
        // Appended at the tail, so the oldest frame sits at the head.
        queue.add(copy);

        // Backlog limits: 2 frames when the lens is enabled without smoothMagnifier, 4 otherwise,
        // and no limit while zooming. With a limit of 2 and 3 frames queued, one poll drops the
        // oldest and logs SKIP FRAME.
        int threshold = (renderState.boardRenderState.isEnabled && !renderState.smoothMagnifier) ? 2 : 4;
        if (renderState.isZooming) {
            threshold = Integer.MAX_VALUE;
        }

        while (queue.size() > threshold) {
            queue.poll();
            Logger.debug("SKIP FRAME!");
        }

        // notify must be called while holding frameLock; it wakes one thread waiting on that
        // monitor.
        synchronized (frameLock) {
            frameLock.notify();
        }

        // A pending pan animation is built only when isReady is set, layerHolder is non-null, no
        // controller animation is running and isEnabled is clear.
        if (renderState.isReady && renderState.layerHolder != null && !animationController.isAnimating() && !renderState.isEnabled) {
            AnimationController controller = animationController;
            ValueAnimator animator = controller.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            PendingPan pendingPan = controller.scene.layerHolder;
            int duration;
            if (pendingPan != null) {
                float ratioX = Math.abs(pendingPan.endX - pendingPan.startX) / controller.scene.gestureStart.x;
                // Duration is 180 ms plus 200 ms per full view width and per full view height
                // moved: on a 1000 by 2000 view, a pan of 500 across and 1000 down takes 100 + 100
                // + 180 = 380 ms; with no PendingPan it is 0.
                duration = (int) (Math.abs(pendingPan.endY - pendingPan.startY) / controller.scene.gestureStart.y * 200.0f
                        + (ratioX * 200.0f + 180.0f));
            } else {
                duration = 0;
            }
            animator.setDuration(duration);
            controller.animator.setRepeatMode(ValueAnimator.RESTART);
            controller.animator.setInterpolator(new DecelerateInterpolator());
            controller.animator.setRepeatCount(0);
            controller.animator.addUpdateListener(new FractionUpdateListener(controller));
            controller.animator.addListener(new AnimationEndListener(controller));
            // The animator is started by a task posted to the controller's handler, so start runs
            // on that handler's thread rather than inside this call.
            controller.handler.post(new StartAnimatorTask(controller));
        }
    }

    public void cancelAnimations() {
        if (isPanning()) {
            // Listeners are removed before cancel, so the onEnd callback given to animatePanTo
            // does not run.
            panAnimator.removeAllListeners();
            panAnimator.cancel();
        }

        RepeatingAnimation animation = repeatingAnimation;
        if (animation != null && animation.isAnimating()) {
            // Only update listeners are removed, so the finish animation stops changing the scene
            // while its other listeners stay attached.
            animation.animator.removeAllUpdateListeners();
            animation.animator.cancel();
        }

        // The fade animators keep their listeners, so their end handlers still set the lens alpha
        // and visibility and ask for a redraw.
        if (AppUtils.isAnimatorActive(fadeInAnimator)) {
            fadeInAnimator.cancel();
        }

        if (AppUtils.isAnimatorActive(fadeOutAnimator)) {
            fadeOutAnimator.cancel();
        }

        renderState.highlightRenderer.cancelHighlight(true);
    }

    /**
     * Resets pan and zoom to default position.
     * Default: offset (0,0), minimal scale.
     */
    public void resetPan(Runnable completion) {
        // Zooming out never rescales the target offset, so the camera returns to offset 0,0; if it
        // is already there at minScale, the completion runs at once.
        animatePanTo(0, 0, renderState.scaleState.minScale, completion);
    }

    public void refreshIfDirty() {
        // Acts only while isRendering is set; clearing it first makes a second call do nothing.
        if (renderState.isRendering) {
            renderState.isRendering = false;
            invalidate();
        }
    }

    public final void disableMagnifier() {
        renderState.isDragging = false;
        renderState.isZooming = false;

        // Writes false under MAGNIFIER_HELPER in the shared preferences.
        PreferenceUtils.putBoolean(CommonPreferences.getInstance().preferences, "MAGNIFIER_HELPER", false);
    }

    public void drawBoard(Canvas canvas) {
        // The base drawing only fills the background color; subclasses override draw or this
        // method to add more.
        canvas.drawColor(colors.background);
    }

    public void drawGridLines(Canvas canvas, SceneRenderState sceneRenderState) {
        paint.setColor(colors.grid);
        // Alpha is set after the color because setColor also replaces the alpha; gridLines holds
        // four floats per line, x0 y0 x1 y1.
        paint.setAlpha(sceneRenderState.gridAlpha);
        paint.setStrokeWidth(1);
        canvas.drawLines(sceneRenderState.gridLines, paint);
    }

    /**
     * Draw highlight bitmap.
     */
    public void drawHighlightBitmap(Canvas canvas, SceneRenderState sceneRenderState) {
        // Drawn only when the active-square setting is on and a highlight bitmap with nonzero
        // alpha exists; the bitmap is stretched over the whole grid rectangle.
        if (!settings.isActiveSquare()) return;

        if (sceneRenderState.highlightRenderer.bitmap == null) return;
        if (sceneRenderState.highlightRenderer.alpha == 0) return;

        paint.setAlpha(sceneRenderState.highlightRenderer.alpha);
        canvas.drawBitmap(sceneRenderState.highlightRenderer.bitmap, null, getGridRect(sceneRenderState), paint);
    }

    public void drawMagnifier(Canvas canvas, SceneRenderState sceneRenderState) {
        if (!sceneRenderState.boardRenderState.isEnabled || !settings.isMagnifierEnabled()) return;

        BoardRenderState magnifier = sceneRenderState.boardRenderState;

        // The lens radius grows with targetAlpha but never drops below 1, and the shadow reaches
        // 1.6 times it: with scaleX 100, targetAlpha 1, scaleY 50 and offsetX 20, the radius is
        // 100, the shadow 160 and the center (150, 120).
        float scaledRadius = Math.max(1, magnifier.scaleX * magnifier.targetAlpha);
        float shadowWidth = scaledRadius * 1.6f;
        float cx = magnifier.scaleY + magnifier.scaleX;
        float cy = magnifier.scaleX * 2 + magnifier.offsetX - magnifier.scaleX * magnifier.targetAlpha;
        // The shadow fades from black at 30% of the lens alpha in the middle to transparent at its
        // edge, so alpha 255 gives 76; the alpha values here come from renderState, while the
        // geometry comes from the passed state.
        RadialGradient shader = new RadialGradient(cx, cy, shadowWidth,
                ColorUtils.setAlphaComponent(Color.BLACK, (int) (renderState.boardRenderState.getAlphaInt() * 0.3f)), 0x00000000, Shader.TileMode.CLAMP);

        glowPaint.setDither(true);
        glowPaint.setShader(shader);
        canvas.drawCircle(cx, cy, shadowWidth, glowPaint);
        // Dither and shader are reset so the solid circles below, drawn with the same paint, are
        // not shaded.
        glowPaint.setDither(false);
        glowPaint.setShader(null);

        glowPaint.setColor(ColorUtils.setAlphaComponent(colors.magnifierBorder, renderState.boardRenderState.getAlphaInt()));
        // Layering: a border ring 2 px wider than the lens, then a background disc, then the cells
        // clipped to the lens circle, then the cross lines at half the lens alpha.
        canvas.drawCircle(cx, cy, scaledRadius + 2, glowPaint);

        glowPaint.setColor(colors.background);
        canvas.drawCircle(cx, cy, scaledRadius, glowPaint);

        clipPath.rewind();
        clipPath.addCircle(cx, cy, scaledRadius, Path.Direction.CW);
        // save and restore limit the circular clip to drawCells, so the cross lines afterwards are
        // not clipped.
        canvas.save();
        canvas.clipPath(clipPath);

        drawCells(canvas, sceneRenderState);

        canvas.restore();

        paint.setColor(ColorUtils.setAlphaComponent(colors.magnifierCross, (int) (renderState.boardRenderState.getAlphaInt() * 0.5f)));
        paint.setStrokeWidth(2);
        canvas.drawLines(sceneRenderState.boardRenderState.borderLines, paint);
    }

    public void drawMagnifierGrid(Canvas canvas, SceneRenderState sceneRenderState) {
        paint.setColor(colors.grid);
        paint.setStrokeWidth(1);
        canvas.drawLines(sceneRenderState.boardRenderState.gridLines, paint);
    }

    public void drawHighlightAt(Canvas canvas, SceneRenderState sceneRenderState) {
        if (!settings.isActiveSquare()) return;

        if (sceneRenderState.highlightRenderer.bitmap == null) return;
        if (sceneRenderState.boardRenderState.rectPair == null) return;

        paint.setAlpha(255);
        // Draws the part of the highlight bitmap chosen by rectPair.rect into rectPair.rectF at
        // full alpha; nothing is drawn without the active-square setting, a bitmap or a rectPair.
        canvas.drawBitmap(sceneRenderState.highlightRenderer.bitmap, sceneRenderState.boardRenderState.rectPair.rect, sceneRenderState.boardRenderState.rectPair.rectF, paint);
    }

    /**
     * Draws the cells inside the magnifier lens; tools draw them in drawOverlays or drawState.
     */
    public void drawCells(Canvas canvas, SceneRenderState sceneRenderState) {
        drawOverlays(canvas, sceneRenderState);
    }

    public void drawOverlays(Canvas canvas, SceneRenderState sceneRenderState) {
        drawState(canvas, sceneRenderState);
    }

    /**
     * Base order: the preview mask cut to the lens area first, then the lens grid lines on top of
     * it.
     */
    public void drawState(Canvas canvas, SceneRenderState sceneRenderState) {
        drawCellBase(canvas, sceneRenderState);
        drawGridOverlay(canvas, sceneRenderState);
    }

    public void drawOutline(Canvas canvas, SceneRenderState sceneRenderState) {
        // Outline alpha comes from pixelBuffers.outlineAlpha; the shared paint stays in STROKE
        // style after this call.
        paint.setColor(AppUtils.withAlpha(Color.BLACK, sceneRenderState.pixelBuffers.outlineAlpha));
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLines(sceneRenderState.boardRenderState.outlineLines, paint);
    }

    public void drawPreviewMaskAt(Canvas canvas, SceneRenderState sceneRenderState) {
        // The mask is read from the live session, not from the passed state, and drawn from
        // rectPair.rect of the mask into rectPair.rectF.
        if (session.board.getPreviewUserMask() == null) return;
        if (sceneRenderState.boardRenderState.rectPair == null) return;

        paint.setAlpha(255);
        canvas.drawBitmap(session.board.getPreviewUserMask(), sceneRenderState.boardRenderState.rectPair.rect, sceneRenderState.boardRenderState.rectPair.rectF, paint);
    }

    public void drawPreviewMaskFull(Canvas canvas, SceneRenderState sceneRenderState) {
        Board board = session.board;
        if (board.getPreviewUserMask() == null) return;

        paint.setAlpha(255);
        // A null source rect draws the whole mask, stretched over the grid rectangle.
        canvas.drawBitmap(board.getPreviewUserMask(), null, getGridRect(sceneRenderState), paint);
    }

    public void refresh() {
        invalidate();
    }

    public void redraw() {
        requestRedraw();
    }

    public void requestRedraw() {
        // dirty is set before the latch is released, so a thread woken by the latch sees it set;
        // the volatile latch is read once into a local so the null check and the countDown use the
        // same latch.
        dirty = true;
        CountDownLatch latch = drawLatch;
        if (latch != null) {
            latch.countDown();
        }
    }

    public PointF pixelToScreen(int column, int row) {
        if (session == null || session.board == null) return null;
        // Returns null without a board or for a cell outside it.
        if (column < 0 || row < 0) return null;
        Board.BoardContent content = session.board.getContent();
        if (column >= content.getWidth() || row >= content.getHeight())
            return null;

        // Offsets are relative to the board center, with waveMinRadius per cell step: step 10,
        // board width 100 and column 5 give 50 - 5 - 50 = -5.
        float offsetX = column * renderState.waveMinRadius - renderState.waveMinRadius / 2.0f - renderState.waveState.width / 2.0f;
        float offsetY = row * renderState.waveMinRadius - renderState.waveMinRadius / 2.0f - renderState.waveState.height / 2.0f;

        return new PointF(offsetX, offsetY);
    }

    public BoardRenderer.CellPosition findFallbackCell(BoardRenderer.CellPosition cell, int selectedColor) {
        Board.BoardContent boardContent = session.board.getContent();
        // The touch point in board units: column 4 with fracX 0.9 and row 2 with fracY 0.5 gives
        // (4.9, 2.5).
        float poiX = cell.column + cell.fracX;
        float poiY = cell.row + cell.fracY;

        List<Pair<Point, Float>> cellDistances = new ArrayList<>();
        // The eight neighbors, sides first and then diagonals, are tried; those outside the board
        // are dropped.
        for (Point neighbor : Arrays.asList(
                new Point(cell.column + 1, cell.row),
                new Point(cell.column - 1, cell.row),
                new Point(cell.column, cell.row + 1),
                new Point(cell.column, cell.row - 1),
                new Point(cell.column - 1, cell.row - 1),
                new Point(cell.column + 1, cell.row - 1),
                new Point(cell.column - 1, cell.row + 1),
                new Point(cell.column + 1, cell.row + 1))) {

            if (null == boardContent.get(neighbor.x, neighbor.y)) continue;

            // Distance is measured to each neighbor's center: from (4.9, 2.5), cell (5, 2) is 0.6
            // away and cell (3, 2) is 1.4 away.
            float dx = neighbor.x + 0.5f - poiX;
            float dy = neighbor.y + 0.5f - poiY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            cellDistances.add(new Pair<>(neighbor, distance));
        }

        // The pairs are sorted with PairSecondComparator.BY_SECOND on the distances, and only the
        // first three are kept.
        Collections.sort(cellDistances, PairSecondComparator.BY_SECOND);

        List<Point> closestCells = new ArrayList<>();
        for (Pair<Point, Float> pair : cellDistances) {
            closestCells.add(pair.first);

            if (closestCells.size() == 3) {
                break;
            }
        }

        for (Point neighbor : closestCells) {
            // Candidates are tested at their center, 0.5 and 0.5, so the margin test in
            // shouldSkipPixel passes and only the color rules decide.
            BoardRenderer.CellPosition newCell = new BoardRenderer.CellPosition(neighbor.x, neighbor.y, 0.5f, 0.5f);
            Board.BoardPixel boardPixel = boardContent.get(neighbor.x, neighbor.y);

            if (null != boardPixel && boardPixel.getOriginColorIndex() == selectedColor) {
                // handleSetPixel can start a pan or post a PutPixelEvent, so this test has side
                // effects; a candidate it handles is passed over.
                if (!handleSetPixel(newCell) && !shouldSkipPixel(newCell, selectedColor)) {
                    return newCell;
                }
            }
        }

        // null means no nearby cell of the selected origin color can be painted.
        return null;
    }

    /**
     * Fills and returns the shared rect field, so the result is overwritten by the next call and
     * must not be kept.
     */
    public RectF getGridRect(SceneRenderState sceneRenderState) {
        rect.set(sceneRenderState.waveState.x, sceneRenderState.waveState.y,
                sceneRenderState.waveState.width + sceneRenderState.waveState.x,
                sceneRenderState.waveState.height + sceneRenderState.waveState.y);
        return rect;
    }

    /**
     * SPEC: Вызывается при нажатии пальцем на холст.
     */
    public void onTouchDown(float x, float y) {
        // Touches are ignored without a session or while isEnabled is set.
        if (session == null || renderState.isEnabled) return;

        renderState.downPoint = new PointF(x, y);

        BoardRenderer.CellPosition cell = BoardRenderer.cellAt(renderState, x, y);
        // A touch swallowed for a pan or an event leaves downPoint set but paints nothing.
        if (handleSetPixel(cell)) {
            return;
        }

        // Сохраняем точку нажатия
        renderState.downPoint = new PointF(x, y);

        // Outside drag-painting mode a touch paints the cell.
        if (!renderState.isRendering) {
            Board.BoardPixel boardPixel = session.board.getContent().get(cell.column, cell.row);
            if (null == boardPixel) return;

            final int selectedColor = renderState.selectedColor;

            if (!shouldSkipPixel(cell, selectedColor)) {
                session.paintPixel(cell.column, cell.row, selectedColor);
                updateStatusIcon(boardPixel, boardPixel.getUserColorIndex());
            }
        } else {
            // While isRendering is set, a down touch paints nothing and only asks for a frame.
            invalidate();
            return;
        }

        invalidate();
    }

    public void setSession(BoardSession session) {
        // bindSession, reached through onSessionChanged, sets the field again and binds the board
        // to boardRenderer, which must already be set.
        this.session = session;
        onSessionChanged(session);
    }

    public void draw(Canvas canvas) {
        drawBoard(canvas);
    }

    public void invalidateView() {
        invalidate();
    }

    public void recalculateSize() {
        requestRedraw();
    }

    public void scrollBy(float deltaX, float deltaY) {
        onScroll(deltaX, deltaY);
    }

    public void handleDown() {
        // Stops an unfinished Scroller motion and asks for a frame.
        onScrollEnd();
    }

    public void handleTap(float x, float y) {
        onTap(x, y);
    }

    public void handleDoubleTap(float x, float y) {
        if (session == null) return;
        // A double tap only zooms toward the cell, and only at a scale of exactly 1.0.
        tryPanToCell(BoardRenderer.cellAt(renderState, x, y));
    }

    public void startDrag(float x, float y) {
        paintAt(x, y);
    }

    public void cancelTouch() {
        // Ends drag painting as stopTouch does, fading the lens out when the magnifier setting is
        // on.
        onLongPressStart();
    }

    public void finishTouch() {
        invalidate();
    }

    public void applyZoom() {
        invalidate();
    }

    public void cancelZoom() {
        renderState.isZooming = false;
    }

    public void endScale() {
        // Clears isEnabled before invalidate, since invalidate does nothing while it is set.
        renderState.isEnabled = false;
        invalidate();
    }

    public boolean canFling() {
        // A fling is allowed only with a session and a ready frame.
        return session != null && isFrameReady();
    }

    public boolean isFlingLocked() {
        return isPanning();
    }

    public void invalidate() {
        // Nothing is requested while isEnabled is set; requestRedraw itself skips this gate.
        if (renderState.isEnabled) return;

        requestRedraw();
    }

    public void onOffsetChanged(float offsetX, float offsetY) {
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        invalidate();
    }

    public void onScroll(float deltaX, float deltaY) {
        // Scrolling is ignored without a session, before the frame is ready or during a pan.
        if (session == null || !isFrameReady() || isPanning()) return;

        float offsetX = renderState.gestureOffset.x + deltaX;
        float offsetY = renderState.gestureOffset.y + deltaY;

        // A new FloatPoint replaces the old one instead of changing it, so a reference to the
        // previous offset keeps its values.
        renderState.gestureOffset = new FloatPoint(offsetX, offsetY);

        invalidate();
    }

    /**
     * SPEC: Вызывается при перемещении пальца во время нажатия.
     * SPEC: Обеспечивает "рисование на перетаскивание".
     */
    public void onTouchMove(float x, float y) {
        if (session == null) {
            return;
        }

        // touchPoint is set before the pan check, so it follows the finger even when the move is
        // swallowed.
        renderState.touchPoint = new PointF(x, y);

        BoardRenderer.CellPosition cell = BoardRenderer.cellAt(renderState, x, y);

        if (handleSetPixel(cell)) {
            return;
        }

        Board.BoardPixel selectedElement = session.board.getContent().get(cell.column, cell.row);
        if (null == selectedElement) {
            return;
        }

        int previousUserColor = selectedElement.getUserColorIndex();
        int targetColor = renderState.selectedColor;

        // Over a cell the user colored wrongly, with a selected color other than its origin, the
        // target becomes 0: origin 3, user 5 and selected 7 give 0.
        if (!selectedElement.isCorrect() && selectedElement.getUserColorIndex() > 0 && selectedElement.getOriginColorIndex() != renderState.selectedColor) {
            targetColor = 0;
        }

        // When the cell is skipped, a nearby paintable cell of the target color takes its place;
        // without one, the original cell is still painted unless it already has the target color
        // or is correctly colored with a nonzero origin.
        if (shouldSkipPixel(cell, targetColor)) {
            BoardRenderer.CellPosition newCell = findFallbackCell(cell, targetColor);
            if (null != newCell) {
                cell = newCell;
            } else {
                Board.BoardPixel currentElement = session.board.getContent().get(cell.column, cell.row);
                if (null == currentElement) {
                    return;
                }

                if (currentElement.getUserColorIndex() == targetColor ||
                        (currentElement.getOriginColorIndex() > 0 && currentElement.isCorrect())) {
                    return;
                }
            }
        }

        session.paintPixel(cell.column, cell.row, targetColor);
        // The sound is chosen from the first cell touched and its user color before painting, even
        // when a fallback cell was painted.
        updateStatusIcon(selectedElement, previousUserColor);

        invalidate();
    }

    /**
     * SPEC: Завершает рисование касанием и плавно скрывает лупу.
     */
    public void onLongPressStart() {
        // Acts only while isRendering is set, so a repeat call does nothing.
        if (renderState.isRendering) {
            renderState.isRendering = false;

            if (settings.isMagnifierEnabled()) {
                if (AppUtils.isAnimatorActive(fadeInAnimator)) {
                    fadeInAnimator.cancel();
                }

                if (!AppUtils.isAnimatorActive(fadeOutAnimator)) {
                    // isVisible is set before the fade-out starts so the lens keeps being drawn
                    // during it; the end listener clears it again.
                    renderState.boardRenderState.isVisible = true;
                    fadeOutAnimator.start();
                }
            }

            invalidate();
        }
    }

    public boolean tryPanToCell(BoardRenderer.CellPosition cell) {
        // При исходном масштабе сначала приближаем камеру к ячейке
        if (renderState.scaleState.currentScale != 1.0f) return false;

        // Only in-board cells qualify, since pixelToScreen returns null for others.
        PointF pixelPos = pixelToScreen(cell.column, cell.row);
        if (pixelPos == null) return false;

        float scaledX = pixelPos.x;
        float scaledY = pixelPos.y;
        // The target scale is 60% of min plus max, so min 1 and max 10 give 6.6; true is returned
        // even if animatePanTo ignored the call because a pan was running.
        animatePanTo(scaledX, scaledY, (renderState.scaleState.maxScale + renderState.scaleState.minScale) * 0.6f, null);

        return true;
    }

    public void initState() {
        // Both initState and initPaints copy renderer into boardRenderer, so either one before
        // initLayers is enough.
        boardRenderer = renderer;
        updateLayoutGridSize();
    }

    public void initLayers() {
        setupHighlightAnimator();
        setupFadeAnimators();
        setupRepeatingAnimation();
        setupScaleAnimator();
    }

    public void initPaints() {
        boardRenderer = renderer;
        paint.setStyle(Paint.Style.FILL);
        shapePaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setFilterBitmap(true);
    }

    public void initAnimators() {
        setupFlashAnimator();
    }

    public void initFillHelper() {
        if (renderState.fillHelper.enabled) {
            // The new controller is not stored here, and it is created only when the fill helper
            // is enabled.
            new FillAnimationController(renderState.fillHelper, this);
        }
    }

    public void onTap(float x, float y) {
        handlePress(x, y);
    }

    /**
     * Press handling shared by the tools: paints the cell under the touch.
     */
    public void handlePress(float x, float y) {
        onTouchDown(x, y);
    }

    public void paintAt(float x, float y) {
        onTouchMove(x, y);
    }

    public void onScrollEnd() {
        stopScroll();
    }

    public void onBoardUpdated() {
        updateRepeatingAnimation();
    }

    public void release() {
        cancelAnimations();
    }

    public void stopTouch() {
        onLongPressStart();
    }

    public boolean isBusy() {
        // Busy while the screen is hidden or a pan runs.
        return !visible || isPanning();
    }

    public boolean isTouchActive() {
        return renderState.isActive();
    }

    public boolean isBlocked(BoardRenderer.CellPosition cell) {
        return handleSetPixel(cell);
    }

    public boolean isOutOfBounds(BoardRenderer.CellPosition cell) {
        // Needs a session with a board; the size is read from the live board content.
        Board.BoardContent content = session.board.getContent();
        return cell.column < 0 || cell.row < 0 || cell.column >= content.getWidth() || cell.row >= content.getHeight();
    }

    public boolean isAlreadyColored(BoardRenderer.CellPosition cell, int selectedColor) {
        return shouldSkipPixel(cell, selectedColor);
    }

    public boolean isNearCenter(float x, float y, float v) {
        return isInsideMargin(x, y, v);
    }

    public BoardRenderer.CellPosition findNearestCell(BoardRenderer.CellPosition cell, int selectedColor) {
        return findFallbackCell(cell, selectedColor);
    }

    public void onPixelPainted(Board.BoardPixel boardPixel, int lastUserColorIndex) {
        updateStatusIcon(boardPixel, lastUserColorIndex);
    }

    public void notifyBoardChanged() {
        // The finish animation is started or stopped before the frame is asked for.
        onBoardUpdated();
        requestRedraw();
    }

    public void updateOffset() {
        requestRedraw();
    }

    public void requestRender() {
        requestRedraw();
    }

    public void updateFrame() {
        snapshotFrame();
    }

    public RectF getDestRect(SceneRenderState sceneRenderState) {
        return getGridRect(sceneRenderState);
    }

    public RectF computeRect(SceneRenderState sceneRenderState) {
        return getGridRect(sceneRenderState);
    }

    /**
     * The colored cells of the whole board.
     */
    public void drawBase(Canvas canvas, SceneRenderState sceneRenderState) {
        drawPreviewMaskFull(canvas, sceneRenderState);
    }

    public void drawBackground(Canvas canvas, SceneRenderState sceneRenderState) {
        // In this class drawBase, drawBackground and drawFillGrid all draw the full preview mask
        // over the grid rectangle.
        drawPreviewMaskFull(canvas, sceneRenderState);
    }

    public void drawFillGrid(Canvas canvas, SceneRenderState sceneRenderState) {
        drawPreviewMaskFull(canvas, sceneRenderState);
    }

    public void drawGridLayer(Canvas canvas, SceneRenderState sceneRenderState) {
        drawGridLines(canvas, sceneRenderState);
    }

    /**
     * The highlight of the selected color over the whole board.
     */
    public void drawNumbers(Canvas canvas, SceneRenderState sceneRenderState) {
        drawHighlightBitmap(canvas, sceneRenderState);
    }

    public void drawPreview(Canvas canvas, SceneRenderState sceneRenderState) {
        drawHighlightBitmap(canvas, sceneRenderState);
    }

    /**
     * Strokes the edge of the board.
     */
    public void drawStrokes(Canvas canvas, SceneRenderState sceneRenderState) {
        shapePaint.setColor(colors.grid);
        shapePaint.setAlpha(sceneRenderState.gridAlpha);
        // Strokes the grid rectangle 2 px wide with the grid color and alpha, then puts shapePaint
        // back to FILL so later fills with it are not outlined.
        shapePaint.setStrokeWidth(2);
        shapePaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(getGridRect(sceneRenderState), shapePaint);
        shapePaint.setStyle(Paint.Style.FILL);
    }

    public void drawBorder(Canvas canvas, SceneRenderState sceneRenderState) {
        drawStrokes(canvas, sceneRenderState);
    }

    public void drawHighlights(Canvas canvas, SceneRenderState sceneRenderState) {
        drawStrokes(canvas, sceneRenderState);
    }

    /**
     * The colored cells inside the lens.
     */
    public void drawCellBase(Canvas canvas, SceneRenderState sceneRenderState) {
        drawPreviewMaskAt(canvas, sceneRenderState);
    }

    public void drawGridOverlay(Canvas canvas, SceneRenderState sceneRenderState) {
        drawMagnifierGrid(canvas, sceneRenderState);
    }

    public void drawLabels(Canvas canvas, SceneRenderState sceneRenderState) {
        drawOutline(canvas, sceneRenderState);
    }

    public void drawHints(Canvas canvas, SceneRenderState sceneRenderState) {
        drawHighlightAt(canvas, sceneRenderState);
    }

    public void drawFillHelper(Canvas canvas, SceneRenderState sceneRenderState) {
        drawHighlightAt(canvas, sceneRenderState);
    }

    /**
     * Stops the scene when the game screen stops.
     */
    public void stop() {
        release();
    }

    /**
     * Applies a new view size set in gestureStart.
     */
    public void updateViewport() {
        // sizeCalculator must see the new size before the redraw is asked for.
        sizeCalculator.update(renderState);
        recalculateSize();
        invalidateView();
    }

    public void animateTo(float toOffsetX, float toOffsetY, float toScale, Runnable onEnd) {
        animatePanTo(toOffsetX, toOffsetY, toScale, onEnd);
    }

    public void searchColor(int color) {
        moveToColorRegion(color);
    }
}
