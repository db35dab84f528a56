/*
 * Copies each animated float value to the sound button's alpha, so the animator's range sets the
 * fade range.
 */
package app.palette.panel;

import android.animation.ValueAnimator;

public final class SoundFadeUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SoundButtonAnimator holder;

    public SoundFadeUpdater(SoundButtonAnimator holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        holder.button.setAlpha(value);
    }
}
