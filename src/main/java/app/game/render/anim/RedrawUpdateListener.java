/*
 * On each frame, stamps the scene's timed points with elapsedRealtime and marks it dirty under the
 * lock, then fires the callback outside the lock.
 */
package app.game.render.anim;

import android.animation.ValueAnimator;
import android.os.SystemClock;

public final class RedrawUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationHolder holder;

    public RedrawUpdateListener(AnimationHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        synchronized (holder.lock) {
            holder.scene.timedPoints.lastTimestamp = SystemClock.elapsedRealtime();
            holder.scene.flags.isDirty = true;
        }
        holder.callback.onFinish();
    }
}
