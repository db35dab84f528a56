/*
 * Clears the shared flag on every scroll callback, letting CarouselAutoScroller issue its next
 * one-step scroll.
 */
package app.ui.carousel;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

public class ScrollResetListener extends RecyclerView.OnScrollListener {

	public final AtomicBoolean scrollFlag;

	public ScrollResetListener(final CarouselController controller, final AtomicBoolean flag) {
		scrollFlag = flag;
	}

	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		scrollFlag.set(false);
	}
}
