/*
 * Drives a label's countdown. start builds two endlessly reversing alpha fades, begins with the
 * gentler one, and ticks CountdownConsumer every second on the main thread. A tick may set
 * pendingAnimation, which FadeRepeatListener swaps in on a repeat near full opacity. reset
 * disposes the ticker, drops both fades and clears the label's animation, so start can run again.
 */
package app.ui.subscription;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class CountdownTimerView {

	public final TextView label;
	public final long endTime;
	public io.reactivex.disposables.Disposable disposable;

	/**
	 * Reverses forever, so each cycle fades down and then back up.
	 */
	public class FadeAnimation extends AlphaAnimation {

		public FadeAnimation(final float from, final float to) {
			super(from, to);
			setRepeatMode(AlphaAnimation.REVERSE);
			setRepeatCount(Animation.INFINITE);
		}
	}

	public CountdownTimerView.FadeAnimation fadeIn;
	public CountdownTimerView.FadeAnimation fadeOut;
	/**
	 * The fade to switch to at the next bright-end repeat; null when none is waiting.
	 */
	public FadeAnimation pendingAnimation;

	public CountdownTimerView(final TextView label, final long endTime) {
		this.label = label;
		this.endTime = endTime;
	}

	public void reset() {
		if (disposable != null) {
			disposable.dispose();
			disposable = null;
		}
		if (fadeIn != null) {
			fadeIn.setAnimationListener(null);
			fadeIn = null;
		}
		if (fadeOut != null) {
			fadeOut.setAnimationListener(null);
			fadeOut = null;
		}
		label.clearAnimation();
	}

	public void start() {
		// fadeIn dims to 70% over 450 ms; fadeOut dims to 40% over 250 ms.
		if (fadeIn == null) {
			fadeIn = new FadeAnimation(1f, 0.7f);
			fadeIn.setDuration(450);
			fadeIn.setAnimationListener(new FadeRepeatListener(this, new Transformation()));
		}

		if (fadeOut == null) {
			fadeOut = new FadeAnimation(1f, 0.4f);
			fadeOut.setDuration(250);
			fadeOut.setAnimationListener(new FadeRepeatListener(this, new Transformation()));
		}
		// The interval has no initial delay, so the label gets its text right away.
		disposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new CountdownConsumer(this), NoOpErrorConsumer.INSTANCE);
		label.startAnimation(fadeIn);
	}
}
