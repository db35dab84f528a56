/*
 * A banner container that the user can swipe left to dismiss. onTouchEvent first separates short
 * taps, which go to the click listener, from drags. Drags go to a ViewDragHelper whose
 * DragCallback moves the panel_root_layout child sideways and records its left edge in
 * panelOffset. On release the child settles either back at 0 or fully off at -panelHeight, and
 * computeScroll advances that settle frame by frame. When the helper turns idle at -panelHeight,
 * the DragPanelListener's controller removes the banner; animateClose starts the same close from
 * code.
 */
package sandbox.art.sandbox.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import l.a.a.b.subscription.BannerClosingTimeSaver;
import l.a.a.b.subscription.DragPanelListener;
import l.a.a.b.subscription.EmptyAction;
import l.a.a.b.subscription.HidePromoBannerAction;
import app.ui.listeners.PromoBannerClickListener;
import app.boards.IoSchedulerTransformer;

import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandboyksksb.R;

public class DraggingPanel
      extends RelativeLayout {

  /**
   * Set from the view's width in onSizeChanged; the child counts as closed when its left edge
   * reaches the negative of this value.
   */
  public int panelHeight;
  /**
   * Left edge of the dragged child as last reported by the drag helper; 0 means fully shown.
   */
  public int panelOffset;
  /**
   * Mirrors the drag helper's state and is updated only in onViewDragStateChanged.
   */
  public int dragState = 0;
  /**
   * Cleared while computeScroll is still settling, and set again once the settle stops.
   */
  public boolean settled = true;
  public LinearLayout movingArea;
  /**
   * Time of the last accepted tap; for 500 ms after it isTouchInPanelArea reports false.
   */
  public long lastTapTime;
  /**
   * False only during a close started by animateClose, which makes the idle handler remove the
   * panel at once instead of running the timed close.
   */
  public boolean promoEnabled = true;
  public androidx.customview.widget.ViewDragHelper dragHelper;
  public PanelListener listener;

  public long touchDownTime;
  public float downX;
  public float downY;
  /**
   * Stays true from ACTION_DOWN until the finger moves more than 8 dp.
   */
  public boolean clickCandidate;

  public interface PanelListener {
  }

  public DraggingPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(new PromoBannerClickListener(this));
  }

  @Override
  public void onFinishInflate() {
    // Looked up after inflation, so movingArea is null before onFinishInflate, and
    // isTouchInPanelArea depends on it.
    movingArea = (LinearLayout)findViewById(R.id.panel_moving_area);
    dragHelper = androidx.customview.widget.ViewDragHelper.create(this, 1f, new DragCallback());
    super.onFinishInflate();
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A release within 1000 ms of the press that never moved beyond 8 dp counts as a tap and is
    // not passed to the drag helper.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (System.currentTimeMillis() - touchDownTime < 1000L) {
        if (clickCandidate) {
          lastTapTime = System.currentTimeMillis();
          performClick();
          return true;
        }
      }
    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchDownTime = System.currentTimeMillis();
      downX = event.getX();
      downY = event.getY();
      clickCandidate = true;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (clickCandidate) {
        final float x1 = downX;
        final float x2 = event.getX();
        final float y1 = downY;
        final float y2 = event.getY();
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float)Math.sqrt(dx * dx + dy * dy);
        // Converts pixels to dp using the system density. At 480 dpi the divisor is 3, so a 30 px
        // move is 10 dp and cancels the tap, while 24 px is exactly 8 dp and does not.
        float distanceInDp = distanceInPx / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);

        final float distanceThresholdDp = 8f;

        if (distanceInDp > distanceThresholdDp) {
          clickCandidate = false;
        }
      }
    }

    // drag states: 1 = dragging, 2 = settling
    if (isTouchInPanelArea(event) ||
        settled ||
        dragState == 1 ||
        dragState == 2) {
      // The drag helper gets the event when it lands on the moving area, when nothing is settling,
      // or while a drag or settle is under way, so a drag continues after the finger leaves the
      // area.
      dragHelper.processTouchEvent(event);
      return true;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Takes the gesture from the children only when it is over the moving area.
    return isTouchInPanelArea(event);
  }

  public final boolean isTouchInPanelArea(MotionEvent event) {
    // Right after a tap this returns false, so the events that follow are not treated as panel
    // drags.
    if (System.currentTimeMillis() - lastTapTime < 500L) return false;

    final int[] location = new int[2];
    movingArea.getLocationOnScreen(location);

    int viewTop = location[1];
    int viewBottom = viewTop + movingArea.getMeasuredHeight();

    int topBorder = location[1];
    int touchRawY = (int)event.getRawY();

    // Compares screen coordinates and excludes both edges: with a top of 200 and a height of 100,
    // raw Y 250 is inside, while 200 and 300 are not.
    return touchRawY > topBorder && touchRawY < viewBottom;
  }

  @Override
  public void computeScroll() {
    // Each call moves the child one step, and another frame is requested while it returns true.
    if (dragHelper.continueSettling(true)) {
      postInvalidateOnAnimation();
      settled = false;
    } else {
      settled = true;
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    panelHeight = w;
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public void setListener(PanelListener listener) {
    this.listener = listener;
  }

  public void animateClose() {
    // Slides the child to -panelHeight at its current top; nothing changes when the helper reports
    // there is nothing to move.
    if (dragHelper.smoothSlideViewTo(
        movingArea,
        -panelHeight,
        movingArea.getTop()
    )) {
      promoEnabled = false;
      postInvalidateOnAnimation();
    }
  }

  public class DragCallback
        extends androidx.customview.widget.ViewDragHelper.Callback {
    @Override
    public boolean tryCaptureView(View view, int pointerId) {
      // Only the child with id panel_root_layout can be dragged.
      return view.getId() == R.id.panel_root_layout;
    }

    @Override
    public void onViewDragStateChanged(int state) {
      // Repeated reports of the same state are ignored.
      if (state == dragState) return;

      // drag states: 0 = idle, 1 = dragging, 2 = settling
      if ((dragState == 1 || dragState == 2) &&
          state == 0) {

        // Reached only when a drag or settle ends exactly at the closed position.
        if (panelOffset == -panelHeight) {
          if (listener != null) {
            // The listener must be a DragPanelListener for this cast to succeed.
            DragPanelListener dragListener = (DragPanelListener)listener;
            if (promoEnabled) {
              PromoBannerController controller = dragListener.controller;
              // For a swipe, BannerClosingTimeSaver runs as a Completable, HidePromoBannerAction
              // runs when it ends either way, and errors are only logged; the subscription is kept
              // in closeDisposable.
              controller.closeDisposable = io.reactivex.Completable.fromAction(BannerClosingTimeSaver.INSTANCE)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(new HidePromoBannerAction(dragListener))
                    .compose(IoSchedulerTransformer.INSTANCE)
                    .subscribe(EmptyAction.INSTANCE, error -> timber.log.Timber.e(error));
            } else {
              PromoBannerController controller = dragListener.controller;
              // For animateClose the panel is removed from its container at once, between the
              // controller's before and after hooks.
              controller.beforeBannerRemoved();
              controller.container.removeView(controller.draggingPanel);
              controller.afterBannerRemoved();
            }
          }
          // Restored so that the next close takes the swipe path again.
          promoEnabled = true;
        }
      }

      dragState = state;
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
      // The drag range equals panelHeight, the distance to the closed position.
      return panelHeight;
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
      // Positions right of 0 are pinned to 0. Negative positions pass unchanged.
      return left > 0 ? 0 : left;
    }

    @Override
    public void onViewPositionChanged(View changedView,
                  int left,
                  int top,
                  int dx,
                  int dy
    ) {
      panelOffset = left;
    }

    @Override
    public void onViewReleased(View releasedChild,
                  float xvel,
                  float yvel
    ) {

      int panelHeight = DraggingPanel.this.panelHeight;
      float settleToOpenY = -panelHeight;

      int settleDestY;

      // A release already at 0 or at -panelHeight leaves the child where it is.
      if (panelOffset == 0) {
        return;
      } else if (panelOffset == settleToOpenY) {
        return;
      } else if (xvel > 800f) {
        settleDestY = 0;
      } else if (xvel < -800f) {
        settleDestY = -panelHeight;
      } else if (panelOffset > settleToOpenY / 2f) {
        settleDestY = 0;
      } else {
        settleDestY = -panelHeight;
      }

      // The child's top settles at 0, and computeScroll carries the animation on.
      if (dragHelper.settleCapturedViewAt(
          settleDestY,
          0)) {
        DraggingPanel.this.postInvalidateOnAnimation();
      }
    }
  }
}
