/*
 * Animates a sound toggle ImageButton with at most one ValueAnimator: each call first strips the
 * previous one's listeners, cancels it and drops it, so updates from an old run never reach the
 * button. startPulse swings a value between 1 and 0.5 every 300 ms; updateSoundState resets alpha,
 * then either runs a one-second 0-to-1 cycle or shows the mute icon with nothing running.
 */
package app.palette.panel;

import android.animation.ValueAnimator;
import android.widget.ImageButton;

import sandbox.art.sandboyksksb.R;

public class SoundButtonAnimator {
    public ValueAnimator pulseAnimator;
    public final ImageButton button;

    public SoundButtonAnimator(ImageButton button) {
        this.button = button;
    }

    public void startPulse() {
        if (pulseAnimator != null) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        button.setImageResource(R.drawable.icon_sound_step_0);
        pulseAnimator = ValueAnimator.ofFloat(1f, 0.5f);

        pulseAnimator.setDuration(300L)
                .setRepeatCount(ValueAnimator.INFINITE);

        // REVERSE with INFINITE repeat makes the value run back and forth until the next call
        // cancels it.
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new SoundFadeUpdater(this));
        pulseAnimator.start();
    }

    public void updateSoundState(boolean soundOn) {
        // 停止脉冲
        if (pulseAnimator != null) {
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        button.setAlpha(1f);

        if (soundOn) {
            button.setImageResource(R.drawable.icon_sound_step_0);

            pulseAnimator = ValueAnimator.ofFloat(0f, 1f);

            pulseAnimator.setDuration(1000L)
                    .setRepeatCount(ValueAnimator.INFINITE);

            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pulseAnimator.addUpdateListener(new SoundIconUpdater(this));
            pulseAnimator.start();
        } else {
            button.setImageResource(R.drawable.icon_sound_mute);
        }
    }
}
