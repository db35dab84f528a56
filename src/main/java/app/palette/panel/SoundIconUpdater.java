/*
 * On every animation frame, picks one of three sound step icons from the animator's current value.
 */
package app.palette.panel;

import android.animation.ValueAnimator;

import sandbox.art.sandboyksksb.R;

public final class SoundIconUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SoundButtonAnimator owner;

    public SoundIconUpdater(SoundButtonAnimator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fadeValue = (float) animation.getAnimatedValue();
        int icon;
        // The thresholds split values into thirds: 0.8 shows step 2, 0.5 shows step 1, and 0.2 or
        // anything up to 0.33 shows step 0.
        if (fadeValue > 0.66f) {
            icon = R.drawable.icon_sound_step_2;
        } else if (fadeValue > 0.33f) {
            icon = R.drawable.icon_sound_step_1;
        } else {
            icon = R.drawable.icon_sound_step_0;
        }
        owner.button.setImageResource(icon);
    }
}
