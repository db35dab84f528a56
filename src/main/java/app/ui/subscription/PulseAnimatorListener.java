/*
 * On each animator frame, scrolls both promo rows right by one pixel. It only does so once both
 * rows have reported their previous step, which keeps them in step.
 */
package app.ui.subscription;

import android.animation.ValueAnimator;

public final class PulseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

	public final PromoCarousel owner;

	public PulseAnimatorListener(final PromoCarousel owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
		// If either flag is still set, a row has not scrolled yet and this frame is skipped.
		if (!owner.primaryScrolling.get() && !owner.secondaryScrolling.get()) {
			owner.primaryScrolling.set(true);
			owner.secondaryScrolling.set(true);
			final int px = 1;
			owner.primaryRecycler.scrollBy(px, 0);
			owner.secondaryRecycler.scrollBy(px, 0);
		}
	}
}
