/*
 * Claims every touch event on the list, so user drags and item taps never reach it.
 */
package app.ui.carousel;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NoTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {

	public NoTouchInterceptor(final CarouselController ignoredController) {
	}

	@Override
	public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e) {
		return true;
	}
}
