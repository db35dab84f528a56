package app.game.render.anim;

import android.animation.ValueAnimator;

/**
 * Marks the frame dirty on each blink step of the selected cell and asks for a redraw.
 */
public final class BlinkUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TapAnimation animation;

    public BlinkUpdateListener(TapAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        animation.scene.flags.isDirty = true;
        animation.callback.onFinish();
    }
}
