/*
 * On each frame, fires the tap animation's callback, then resets the animation once the board
 * render state has no selection.
 */
package app.game.render.anim;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TapAnimation animation;

    public ProgressUpdateListener(TapAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        animation.callback.onFinish();
        if (!animation.scene.boardRenderState.hasSelection()) {
            animation.reset();
        }
    }
}
