/*
 * Shows SoundFragment's popup with a circular reveal centred at (hiddenOffset, 0) that grows from
 * radius 0 to popupHeight, and keeps the animator in popupAnimator.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.animation.LinearInterpolator;

import sandbox.art.sandbox.activities.fragments.SoundFragment;

public final class PopupShowRunnable implements Runnable {
    public final SoundFragment fragment;

    public PopupShowRunnable(SoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SoundFragment instance = this.fragment;
        (instance.popupAnimator = android.view.ViewAnimationUtils.createCircularReveal(instance.popupLayout, instance.hiddenOffset, 0, 0.0f, instance.popupHeight))
                .setInterpolator(new LinearInterpolator());
        instance.popupLayout.setVisibility(View.VISIBLE);
        // With the linear interpolator and 300 ms, the radius grows evenly and reaches half of
        // popupHeight at 150 ms.
        instance.popupAnimator.setDuration(300L);
        instance.popupAnimator.start();
    }
}
