/*
 * On each animator frame, scrolls the carousel list left by a small fixed step, gated by the
 * controller's shared flag.
 */
package app.ui.carousel;

import android.animation.ValueAnimator;

import app.image.AppUtils;

public final class CarouselAutoScroller implements ValueAnimator.AnimatorUpdateListener {

	public final CarouselController carousel;

	public CarouselAutoScroller(final CarouselController carousel) {
		this.carousel = carousel;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		// The frame is skipped until ScrollResetListener clears the flag after the previous step
		// scrolls.
		if (!carousel.autoScrolled.get()) {
			carousel.autoScrolled.set(true);
			// Half a dp is rounded up to whole pixels and negated; for example, at 3x density 1.5
			// px becomes a scroll of -2.
			final int px = (int) -Math.ceil(AppUtils.dpToPx(0.5f));
			carousel.recyclerView.scrollBy(px, 0);
		}
	}
}
