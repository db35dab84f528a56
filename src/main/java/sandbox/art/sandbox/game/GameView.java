/*
 * Custom view that hosts the game board: it picks a paint tool from the styled type attribute,
 * turns touches into tool calls and draws the tool's frames. Rendering uses two threads started
 * together. A GameLoopThread is driven by the tool, and an invalidate thread posts an invalidation
 * whenever frames are queued and no draw is pending. draw() clears that pending flag and notifies
 * the tool's frameLock. Rendering starts once the view is attached and a board session is set, in
 * either order, and stops on detach. Touch handling and computeScroll take controller.lock.
 */
package sandbox.art.sandbox.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ids.ResourceIds;
import app.game.render.PixelPaintTool;
import app.game.render.BrushTool;
import app.scene.fill.SceneScale;
import app.scene.fill.SceneRenderState;
import app.scene.fill.FloatPair;
import app.scene.fill.HighlightRenderer;
import app.game.render.GameSceneView;
import app.game.render.PaintToolBase;
import app.game.render.GameLoopThread;
import app.game.render.BoardRenderer;
import app.game.render.TouchListener;
import app.game.render.ValueListener;
import app.board.BoardSession;
import app.board.AppSettings;
import app.board.model.GameColors;
import app.ui.callbacks2.EmptyCallback;
import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public class GameView extends View {

  // region fields

  // Gesture processing
  public final PaintToolBase controller;
  public final ScaleGestureDetector scaleDetector;
  public final GestureDetector gestureDetector;
  /**
   * True from the moment an invalidation is posted until draw() runs, so the invalidate thread
   * never posts a second one for the same frame.
   */
  public final AtomicBoolean drawPending = new AtomicBoolean();
  public GameLoopThread renderThread;
  public boolean attached;
  public boolean boardReady;
  // Callbacks
  public final List<GameSurfaceViewListener> listeners = new ArrayList<>();
  // Draw timing
  public Thread invalidateThread;
  /**
   * Time of the last single tap handled here. Moves within 200 ms of it do not start a drag, and
   * scale, fling and scroll events in that window are ignored.
   */
  public long lastTouchTime;
  // Fragment callbacks
  public TouchListener drawListener;
  public EmptyCallback slidingPanelListener;
  // Surface properties
  public String type;
  // Locks all activity except sliding panel
  public boolean locked;

  // endregion

  // region constructor

  /**
   * Constructor for XML inflation.
   */
  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);
    attached = false;
    boardReady = false;

    // Reads the first entry of the styled attributes as the type string. The finally block
    // recycles the TypedArray even if reading throws.
    final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.tintAttrs);
    try {
      type = a.getString(0);
    } finally {
      a.recycle();
    }

    // Makes the framework call draw for this view so the controller can paint on the canvas.
    setWillNotDraw(false);
    setClickable(true);
    setFocusable(true);

    // Initialize controller
    final String type = this.type;
    final Scroller scroller = new Scroller(getContext());
    AppSettings appSettings = new AppSettings(getContext());
    GameColors gameColors = new GameColors(getContext());
    PaintToolBase paintTool;
    // A missing type or "default" selects GameSceneView. Any unrecognised value throws, so a
    // layout with a bad type fails when inflated.
    if (type == null || type.equals("default")) {
      paintTool = new GameSceneView(scroller, appSettings, gameColors);
    } else if (type.equals("secret")) {
      paintTool = new BrushTool(scroller, appSettings, gameColors);
    } else if (type.equals("hard")) {
      paintTool = new BoardRenderer(scroller, appSettings, gameColors);
    } else if (type.equals("user")) {
      paintTool = new PixelPaintTool(scroller, appSettings, gameColors);
    } else {
      throw new IllegalArgumentException("Invalid type " + type);
    }
    controller = paintTool;

    // Scale progress listener
    final ProgressForwarder progressForwarder = new ProgressForwarder();
    // Every zoom progress value the controller reports is passed on to each
    // GameSurfaceViewListener as onZoomChanged.
    controller.valueListeners.add(progressForwarder);

    // Setup gesture listeners
    this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(controller));
    this.gestureDetector = new GestureDetector(getContext(), new GestureListener(controller));

    setBackgroundColor(Color.WHITE);
    setHorizontalScrollBarEnabled(true);
    setVerticalScrollBarEnabled(true);
  }

  // endregion

  // region project methods

  public void resetRender() {
    // Only releases the render thread's latch, and does nothing while no render thread exists.
    if (renderThread != null) {
      renderThread.releaseLatch();
    }
  }

  /**
   * Returns true only when the palette panel was showing and has been collapsed; the gesture
   * handlers then treat the touch as used. The listener must be a CommonGameFragment, or the cast
   * throws ClassCastException.
   */
  public final boolean closeSlidingPanel() {
    final boolean isSlidingPanelShown = slidingPanelListener != null
        && ((CommonGameFragment) slidingPanelListener).isPaletteShown();
    if (isSlidingPanelShown) {
      ((CommonGameFragment) slidingPanelListener).collapsePanel();
      return true;
    }
    return false;
  }

  @Override
  public void computeScroll() {
    if (!controller.animationController.isAnimating()) {
      synchronized (controller.lock) {
        final Scroller scroller = controller.scroller;
        // Applies a fling step as a relative scroll: the scroller's position minus the current
        // gesture offset. For example, an offset x of 100 and a scroller x of 140 scroll by 40.
        // The step is skipped while a controller animation runs.
        if (scroller.computeScrollOffset()) {
          controller.scrollBy(
              scroller.getCurrX() - controller.renderState.gestureOffset.x,
              scroller.getCurrY() - controller.renderState.gestureOffset.y
          );
        }
      }
    }
  }

  public boolean setSelectedColor(int index) {
    final boolean isTooltipShown = slidingPanelListener != null
        && ((CommonGameFragment) slidingPanelListener).isPaletteShown();
    PaintToolBase controller = this.controller;
    boolean updated = false;
    final boolean isZoomDiscarded;
    // An active zoom is cancelled first. It comes back either through the auto-zoom check below or
    // through applyZoom when the colour did not change.
    if (controller.renderState.isZooming) {
      controller.cancelZoom();
      isZoomDiscarded = true;
    } else {
      isZoomDiscarded = false;
    }
    // A new index restarts the highlight from zero alpha and progress and returns true.
    // Reselecting the current index returns false.
    if (index != controller.renderState.selectedColor) {
      SceneRenderState renderState = controller.renderState;
      renderState.selectedColor = index;

      // Start animation
      final HighlightRenderer renderer = renderState.highlightRenderer;
      renderer.alpha = 0;
      renderer.progress = 0;
      renderer.colorIndex = index;
      renderer.cancelHighlight(false);
      renderer.startHighlight(index);

      // Start zoom if needed
      if (renderState.isDragging
          && controller.session != null
          && controller.session.board != null
          && !isTooltipShown
          && controller.session.board.getStat().getNonZeroPixelsColored() > 20
          && renderState.scaleState.getProgress()
          >= controller.sizeCalculator.limits.progressThreshold
          && !renderState.scaleAnimator.isRunning()
          && !renderState.fillHelper.running) {
        // Auto-zoom turns on only when all of these hold: dragging, no palette shown, more than 20
        // coloured pixels, scale progress at or past the threshold, and no scale animation or fill
        // running.
        renderState.isZooming = true;
      }
      controller.invalidateView();
      updated = true;
    } else if (isZoomDiscarded) {
      controller.applyZoom();
    }
    return updated;
  }

  // endregion

  // region overrides

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    controller.draw(canvas);
    // Clearing the flag before notifying means the woken invalidate thread can post the next frame
    // straight away.
    drawPending.set(false);
    synchronized (controller.frameLock) {
      controller.frameLock.notify();
    }
  }

  /**
   * Can be called repeatedly. Each thread is created only while its field is null, and listeners
   * hear STARTED only for a new render thread. The latch, however, is released on every call.
   */
  public final void startRendering() {
    if (renderThread == null) {
      renderThread = new GameLoopThread(controller);
      renderThread.start();
      for (GameSurfaceViewListener listener : listeners) {
        listener.onStateChanged(GameSurfaceViewListener.State.STARTED);
      }
    }
    renderThread.releaseLatch();
    if (invalidateThread == null) {
      invalidateThread = new Thread() {
        @Override
        public void run() {
          while (!this.isInterrupted()) {
            // Posts an invalidation when frames are queued and none is pending; otherwise it waits
            // on frameLock, which draw() notifies.
            if (!drawPending.get() && !controller.frameQueue.isEmpty()) {
              drawPending.set(true);
              postInvalidateOnAnimation();
            } else {
              synchronized (controller.frameLock) {
                try {
                  // Rechecks the condition while holding the lock. A draw that finished before the
                  // lock was taken has already cleared drawPending, so the thread does not wait
                  // for a notify that already happened.
                  if (drawPending.get() || controller.frameQueue.isEmpty()) {
                    controller.frameLock.wait();
                  }
                } catch (InterruptedException e) {
                  timber.log.Timber.e(e);
                  break;
                }
              }
            }
          }
        }
      };
      invalidateThread.start();
    }
  }

  /**
   * Interrupts both threads and nulls the fields so a later startRendering builds new ones. The
   * render thread's latch is also released after the interrupt, and listeners hear STOPPED only if
   * a render thread existed.
   */
  public final void stopRendering() {
    if (invalidateThread != null) {
      invalidateThread.interrupt();
      invalidateThread = null;
    }
    if (renderThread != null) {
      timber.log.Timber.d("Try to interrupt thread");
      renderThread.interrupt();
      renderThread.releaseLatch();
      timber.log.Timber.d("Thread is interrupted");
      renderThread = null;
      for (GameSurfaceViewListener listener : listeners) {
        listener.onStateChanged(GameSurfaceViewListener.State.STOPPED);
      }
    }
  }

  // endregion

  // region getters and setters

  public PaintToolBase getGameController() {
    return controller;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // If the board was already set, rendering starts here; otherwise setBoardService starts it
    // once the session arrives.
    if (boardReady) {
      startRendering();
    }
    attached = true;
  }

  @Override
  public void onDetachedFromWindow() {
    // attached is cleared before stopping, so a setBoardService call after detach does not restart
    // rendering.
    attached = false;
    stopRendering();
    super.onDetachedFromWindow();
  }

  @Override
  public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
    if (renderThread != null) {
      this.renderThread.releaseLatch();
    }
    final PaintToolBase controller = this.controller;
    // Stores the new view size in gestureStart, which onFling also subtracts from the scroll
    // extents. The size calculator and controller then recompute from it.
    controller.renderState.gestureStart = new FloatPair(width, height);
    controller.sizeCalculator.update(controller.renderState);
    controller.recalculateSize();
    controller.invalidateView();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // While locked, every touch is consumed except its end. On up or cancel it only tries to close
    // the sliding panel and returns false.
    if (locked) {
      final int action = event.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
        // Close sliding panel when the touch ends
        closeSlidingPanel();
        return false;
      }
      return true;
    }

    // Scale block
    if ((controller.renderState.touchState.active && event.getPointerCount() > 1)
        || AppUtils.isAnimatorActive(controller.zoomAnimator)) {
      return true;
    }

    // Zoom block
    if (controller.renderState.isZooming) {
      // During auto-zoom every event is consumed. Lifting or cancelling the finger cancels the
      // zoom and then applies it again.
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          controller.cancelZoom();
          controller.applyZoom();
      }
      return true;
    }

    // Process gestures
    boolean gestureHandled;
    synchronized (controller.lock) {
      // The gesture detector sees every event, while the scale detector only sees multi-pointer
      // ones.
      gestureHandled = gestureDetector.onTouchEvent(event);
      if (event.getPointerCount() > 1) {
        gestureHandled |= scaleDetector.onTouchEvent(event);
      }

      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          // Ends any scale at the end of the touch, but only when scaling was enabled by
          // onScaleBegin.
          if (controller.renderState.isEnabled) {
            controller.endScale();
          }
      }
      if (gestureHandled) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            controller.finishTouch();
        }
      }

      // Process touch
      if (!gestureHandled
          && (slidingPanelListener == null
              || !((CommonGameFragment) slidingPanelListener).isPaletteShown())) {
        // Raw handling only when no gesture claimed the event and no palette is shown. A move at
        // least 200 ms after the last tap starts a drag; for example, a move 150 ms after a tap
        // falls through to super. Up, cancel and secondary-pointer up cancel the touch.
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_MOVE:
            if (System.currentTimeMillis() - lastTouchTime >= 200) {
              controller.startDrag(event.getX(), event.getY());
              gestureHandled = true;
            }
            break;
          case MotionEvent.ACTION_CANCEL:
          case MotionEvent.ACTION_UP:
            controller.cancelTouch();
            break;
          case MotionEvent.ACTION_POINTER_UP:
            controller.cancelTouch();
            break;
        }
      }
    }

    // Falls back to View's own handling, for click and focus state, when nothing here consumed the
    // event.
    return gestureHandled || super.onTouchEvent(event);
  }

  /**
   * Allows to start rendering.
   */
  public void setBoardReady(boolean boardReady) {
    this.boardReady = boardReady;
  }

  /**
   * Sets board service.
   */
  public void setBoardService(BoardSession generator) {
    // Marks the board ready and starts rendering at once if the view is attached; otherwise
    // onAttachedToWindow starts it.
    controller.setSession(generator);
    // Start rendering
    if (attached) {
      startRendering();
    }
    boardReady = true;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  /**
   * Sets touch listener.
   */
  public void setOnDrawListener(TouchListener listener) {
    drawListener = listener;
  }

  /**
   * Sets sliding panel listener.
   */
  public void setSlidingPanelListener(EmptyCallback listener) {
    slidingPanelListener = listener;
  }

  // endregion

  // region helper methods

  public static boolean dispatchToDrawListener(GameView view, MotionEvent event) {
    // The fragment's draw listener sees taps, double taps and long presses first. A true return
    // skips the view's own handling of them.
    return view.drawListener != null && view.drawListener.onTouch(event);
  }

  // endregion

  // region helper classes

  public class ProgressForwarder implements ValueListener {

    @Override
    public void onValueChanged(float value) {
      for (GameSurfaceViewListener listener : listeners) {
        listener.onZoomChanged(value);
      }
    }
  }

  public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public PaintToolBase controller;
    /**
     * Set only between onScaleBegin and onScaleEnd; onScale ignores events outside that window.
     */
    public boolean scaling = false;

    public ScaleListener(PaintToolBase controller) {
      this.controller = controller;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      // A pinch ends any long-press rendering, enables scaling and marks the state dirty before
      // zoom is applied.
      scaling = true;
      final PaintToolBase controller = this.controller;
      if (controller.renderState.isRendering) {
        controller.renderState.isRendering = false;
      }
      controller.renderState.isEnabled = true;
      controller.renderState.flags.isDirty = true;
      controller.applyZoom();
      return super.onScaleBegin(detector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      // Ignore scaling shortly after a tap
      if (System.currentTimeMillis() - lastTouchTime < 200 || !scaling) {
        return false;
      }

      final PaintToolBase controller = this.controller;

      float scale;
      // Factors within 0.001 of 1 pass unchanged. Others are pushed 0.02 further from 1, so 1.05
      // becomes 1.07 and 0.95 becomes 0.93.
      if (Math.abs(detector.getScaleFactor() - 1f) < 0.001f) {
        scale = detector.getScaleFactor();
      } else {
        // Reduce
        if (detector.getScaleFactor() < 1.00f) {
          scale = detector.getScaleFactor() - 0.02f;
        } else {
          scale = detector.getScaleFactor() + 0.02f;
        }
      }
      // Prevent small values
      if (Math.abs(1f - scale) > controller.renderState.pendingScale) {
        controller.renderState.isPaused = false;
        controller.renderState.flags.isDirty = true;
        // Starting zoom
        SceneScale scaleState = controller.renderState.scaleState;
        // The current scale is multiplied by the factor and clamped to the range from minScale to
        // maxScale. For example, 2.0 * 1.07 = 2.14, which a maxScale of 2.1 caps to 2.1.
        scaleState.setCurrent(Math.max(
            scaleState.minScale,
            Math.min(
                scaleState.currentScale * scale,
                scaleState.maxScale
            )
        ));
        final float gestureScaleCenterX = detector.getFocusX();
        final float gestureScaleCenterY = detector.getFocusY();
        scaleState.gestureFactor = scale;
        scaleState.gestureFocusX = gestureScaleCenterX;
        scaleState.gestureFocusY = gestureScaleCenterY;
        // Listeners, including ProgressForwarder, get the progress of the clamped scale.
        for (ValueListener listener : controller.valueListeners) {
          listener.onValueChanged(controller.renderState.scaleState.getProgress());
        }
        controller.applyZoom();
      } else {
        controller.renderState.isPaused = true;
      }
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
      scaling = false;
      controller.endScale();
      super.onScaleEnd(detector);
    }
  }

  public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public PaintToolBase controller;

    public GestureListener(PaintToolBase controller) {
      this.controller = controller;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
      // Does nothing while rendering is already on. Without the magnifier it starts a drag
      // directly. With the magnifier it cancels any zoom animation, then starts the long-press
      // animator unless that is already running.
      if (!dispatchToDrawListener(GameView.this, e) && !closeSlidingPanel()) {
        final PaintToolBase controller = this.controller;
        final float x = e.getX();
        final float y = e.getY();
        if (!controller.renderState.isRendering) {
          controller.renderState.longPressPoint = new PointF(x, y);
          controller.renderState.isRendering = true;
          if (!controller.settings.isMagnifierEnabled()) {
            controller.startDrag(x, y);
          } else {
            if (AppUtils.isAnimatorActive(controller.zoomAnimator)) {
              controller.zoomAnimator.cancel();
            }
            if (!AppUtils.isAnimatorActive(controller.longPressAnimator)) {
              controller.renderState.touchState.animating = true;
              controller.longPressAnimator.start();
            }
          }
          controller.invalidateView();
        }
      }
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent ev) {
      // Only the ACTION_UP of the second tap calls handleDoubleTap; its down and move events
      // return false.
      if (!dispatchToDrawListener(GameView.this, ev)
          && !closeSlidingPanel()
          && ev.getAction() == MotionEvent.ACTION_UP) {
        controller.handleDoubleTap(ev.getX(), ev.getY());
        return true;
      }
      return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      if (!dispatchToDrawListener(GameView.this, e) && !closeSlidingPanel()) {
        controller.handleTap(e.getX(), e.getY());
        // Records the time that the 200 ms guards compare against. Taps taken by the draw listener
        // or by closing the panel do not update it.
        lastTouchTime = System.currentTimeMillis();
      }
      return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true from onDown is what lets GestureDetector go on to report taps, scrolls and
      // flings for this touch.
      controller.handleDown();
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      // Ignore flings shortly after a tap
      if (System.currentTimeMillis() - lastTouchTime < 200) {
        return false;
      }

      final PaintToolBase controller = this.controller;
      if (controller.canFling() && !controller.isFlingLocked()) {
        // Velocity is negated because the offset moves opposite to the finger. Bounds run from
        // minus the extent to the extent minus the view size; for example, extentX 1000 and width
        // 400 allow x from -1000 to 600. computeScroll then applies each step.
        controller.scroller.fling(
            (int) controller.renderState.gestureOffset.x,
            (int) controller.renderState.gestureOffset.y,
            -(int) velocityX,
            -(int) velocityY,
            -(int) controller.renderState.waveState.extentX,
            (int) controller.renderState.waveState.extentX - (int) controller.renderState.gestureStart.x,
            -(int) controller.renderState.waveState.extentY,
            (int) controller.renderState.waveState.extentY - (int) controller.renderState.gestureStart.y
        );
        controller.invalidateView();
      }

      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
      // Ignore scrolling shortly after a tap
      if (System.currentTimeMillis() - lastTouchTime < 200) {
        return false;
      } else {
        // GestureDetector reports the distance as previous position minus current position, and it
        // is passed on unchanged.
        controller.scrollBy(distX, distY);
        return true;
      }
    }
  }

  // endregion
}
