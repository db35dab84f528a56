/*
 * Runs the show animation for a RecordCard from its stored card size. The root view is scaled to
 * the layout width and centred vertically above pendingRadius. It moves over 300 ms while
 * RecordCardBackgroundListener tints the card, and the Completable ends through
 * RecordCardAnimatorListener. A short 1 to 0 animator then fades the badges and flattens the
 * corners, and the other layouts fade in.
 */
package app.transition;

import android.animation.ValueAnimator;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.transition.PreDrawListener;
import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public final class RecordCardShowRunnable implements Runnable {
    public final PreDrawListener preDrawListener;
    public final CompletableEmitter completableEmitter;

    public RecordCardShowRunnable(PreDrawListener preDrawListener, CompletableEmitter completableEmitter) {
        this.preDrawListener = preDrawListener;
        this.completableEmitter = completableEmitter;
    }

    @Override
    public final void run() {
        PreDrawListener preDrawListener = this.preDrawListener;
        CompletableEmitter completableEmitter = this.completableEmitter;
        if (preDrawListener.card.rootCardView != null) {
            float endWidth;
            float endHeight;
            preDrawListener.card.rootCardView.setAlpha(1.0f);
            float f2 = preDrawListener.card.cardState.width;
            // For example, layout width 1080 over a card width of 360 gives 3.
            endWidth = ((float) preDrawListener.card.rootLayout.getWidth()) / f2;
            // Keeps the card's aspect: width over height, times endWidth; a 360x480 card gives
            // 0.75 * 3 = 2.25.
            endHeight = (f2 / (preDrawListener.card.cardState.height - 0.0f)) * endWidth;
            // Example: height 1800, pendingRadius 216 and card height 480 give ceil((1800 - 216 -
            // 1080) / 2) = 252.
            float endTranslationY = (float) Math.ceil((double) ((((float) preDrawListener.card.rootLayout.getHeight()) - preDrawListener.card.pendingRadius) - (preDrawListener.card.cardState.height * endHeight)) / 2.0d);
            preDrawListener.card.cancelAnimations();
            preDrawListener.card.rootCardView.animate().setInterpolator(preDrawListener.card.interpolator).setDuration(300).translationX(0.0f).translationY(endTranslationY).scaleX(endWidth).scaleY(endHeight).setUpdateListener(new RecordCardBackgroundListener(preDrawListener.card)).setListener(new RecordCardAnimatorListener(preDrawListener.card, completableEmitter)).start();
            // Kept in a local variable, not on the card; over 100 ms it drives the badge alpha and
            // corner radius from 1 to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            animator.setDuration(100);
            animator.setInterpolator(preDrawListener.card.interpolator);
            animator.addUpdateListener(new RecordCardRadiusListener(preDrawListener.card));
            animator.start();
            if (preDrawListener.card.animationLayout != null) {
                preDrawListener.card.animationLayout.animate().setInterpolator(preDrawListener.card.interpolator).alpha(1.0f).setDuration(150).start();
            }
            preDrawListener.card.slidingUpPanelLayout.animate().setInterpolator(preDrawListener.card.interpolator).alpha(1.0f).setDuration(150).start();
            preDrawListener.card.controls.animate().alpha(1.0f).setInterpolator(preDrawListener.card.interpolator).setDuration(150).start();
        }
    }
}
