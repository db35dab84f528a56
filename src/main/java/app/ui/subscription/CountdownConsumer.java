/*
 * Handles one countdown tick: shows the time left until endTime as days, hours and minutes, and
 * queues a switch between the two fades.
 */
package app.ui.subscription;

import org.apache.commons.lang3.time.DurationFormatUtils;

public final class CountdownConsumer implements io.reactivex.functions.Consumer {

	public final CountdownTimerView timer;

	public CountdownConsumer(final CountdownTimerView timer) {
		this.timer = timer;
	}

	@Override
	public final void accept(final Object tick) {
		long diff = timer.endTime - System.currentTimeMillis();
		// A deadline in the past is clamped to zero.
		if (diff < 0) {
			diff = 0;
		}
		// Less than a minute left is still shown as one minute
		if (diff > 0 && diff < 60000) {
			diff = 60000;
		}

		// For example, 90061000 ms left shows as 01d:01h:01m.
		timer.label.setText(DurationFormatUtils.formatDuration(diff, "dd'd':HH'h':mm'm'"));
		// Only one switch waits at a time; FadeRepeatListener applies it and clears it.
		if (timer.pendingAnimation != null) {
			return;
		}
		final boolean finished = (diff == 0);
		// The running animation's duration identifies the fade: 250 ms is fadeOut and 450 ms is
		// fadeIn.
		if (finished && timer.label.getAnimation().getDuration() != 250L) {
			timer.pendingAnimation = timer.fadeOut;
		}
		if (!finished && timer.label.getAnimation().getDuration() != 450L) {
			timer.pendingAnimation = timer.fadeIn;
		}
	}
}
