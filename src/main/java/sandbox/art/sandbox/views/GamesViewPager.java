/*
 * A ViewPager that handles and intercepts touches only while pagingEnabled is true; the flag
 * starts false, so swiping does nothing until setPagingEnabled(true) is called.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GamesViewPager
      extends ViewPager {
  public boolean pagingEnabled;

  public GamesViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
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
