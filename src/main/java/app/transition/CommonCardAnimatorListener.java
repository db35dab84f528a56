/*
 * Links a card animation to an RxJava Completable. The board holder's content overlay is shown
 * when the animation starts. It is hidden again when the animation ends or is cancelled. The
 * emitter then completes on end, or signals an error on cancel.
 */
package app.transition;

import android.animation.Animator;
import android.view.View;

import app.board.preview.CollectionAdapter;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public class CommonCardAnimatorListener implements Animator.AnimatorListener {
    public final CollectionAdapter.BoardViewHolder holder;
    public final CompletableEmitter emitter;

    public CommonCardAnimatorListener(final CommonCard card,
                                      final CollectionAdapter.BoardViewHolder holder,
                                      final CompletableEmitter emitter) {
        this.holder = holder;
        this.emitter = emitter;
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        holder.contentOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        holder.hideOverlay();
        // The overlay is hidden before completion, so code chained after the Completable already
        // finds the holder without its overlay.
        emitter.onComplete();
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        holder.hideOverlay();
        // Android also calls onAnimationEnd after a cancel, so hideOverlay runs twice and
        // onComplete follows; the emitter keeps only its first terminal signal, so a cancel stays
        // an error.
        emitter.onError(new Throwable("Animation was cancel"));
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {

    }
}
