/*
 * A ViewPager that ignores touches and never intercepts them while pagingEnabled is false; the
 * flag starts true, so paging works until setPagingEnabled(false) is called.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MainScreenViewPager
      extends ViewPager {
  public boolean pagingEnabled = true;

  public MainScreenViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // && short-circuits, so with paging off super never sees the event.
    return pagingEnabled && super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return pagingEnabled && super.onInterceptTouchEvent(event);
  }

  public void setPagingEnabled(boolean pagingEnabled) {
    this.pagingEnabled = pagingEnabled;
  }
}
