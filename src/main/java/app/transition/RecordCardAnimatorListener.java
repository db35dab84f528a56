/*
 * Turns an animator's end into completion of the Completable and its cancel into an error; start
 * and repeat do nothing. Because Android calls end after cancel, a cancelled animation ends as an
 * error.
 */
package app.transition;

import android.animation.Animator;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public class RecordCardAnimatorListener implements Animator.AnimatorListener {
    public final CompletableEmitter emitter;

    public RecordCardAnimatorListener(final RecordCard card, final CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        emitter.onComplete();
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        emitter.onError(new Throwable("Animation was cancel"));
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {

    }
}
