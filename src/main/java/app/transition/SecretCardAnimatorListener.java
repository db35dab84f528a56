/*
 * Completes the Completable when the animator ends and signals an error on cancel. Since Android
 * calls end after cancel, a cancelled fade stays an error.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

public class SecretCardAnimatorListener extends AnimatorListenerAdapter {
    public final CompletableEmitter emitter;

    public SecretCardAnimatorListener(final SecretCard card, final CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        emitter.onComplete();
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        emitter.onError(new Throwable("Animation cancel"));
    }
}
