/*
 * On each repeat of a countdown fade, samples the current alpha to choose when the next leg
 * starts. At the bright end it also swaps in any pending fade.
 */
package app.ui.subscription;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FadeRepeatListener implements Animation.AnimationListener {

	public final CountdownTimerView owner;
	public final Transformation transformation;

	public FadeRepeatListener(final CountdownTimerView time, final Transformation transformation) {
		this.owner = time;
		this.transformation = transformation;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		animation.getTransformation(owner.label.getDrawingTime(), transformation);
		final float alpha = transformation.getAlpha();
		// Near the dim end, the return leg starts at once.
		if (alpha < 0.9) {
			animation.setStartOffset(0);
		} else {
			// At the bright end it waits so that a full down-and-up cycle spans about a second.
			// For example, 450 ms legs give a 100 ms wait and 250 ms legs give 500 ms.
			final long offset = 1000 - ((CountdownTimerView.FadeAnimation) animation).getDuration() * 2;
			animation.setStartOffset(offset > 0 ? offset : 0);
			if (owner.pendingAnimation != null) {
				owner.label.setAnimation(owner.pendingAnimation);
				owner.pendingAnimation = null;
			}
		}
	}
}
