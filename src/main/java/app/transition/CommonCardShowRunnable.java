/*
 * Runs the show animation for a CommonCard, using card fields that CommonCardShowOnSubscribe set
 * first. The card is scaled from the holder's size up to the root layout width and centred
 * vertically below the header offset. The 300 ms move ends the Completable through
 * CommonCardAnimatorListener. Alongside it, a 1 to 0 animator drives applyAlpha, and the
 * surrounding layouts fade in.
 */
package app.transition;

import android.animation.ValueAnimator;

import app.board.preview.CollectionAdapter;

import io.reactivex.CompletableEmitter;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardShowRunnable implements Runnable {
    public final CommonCard.PreDrawListener preDrawListener;
    public final CollectionAdapter.BoardViewHolder boardViewHolder;
    public final CompletableEmitter completableEmitter;

    public CommonCardShowRunnable(CommonCard.PreDrawListener preDrawListener, CollectionAdapter.BoardViewHolder boardViewHolder, CompletableEmitter completableEmitter) {
        this.preDrawListener = preDrawListener;
        this.boardViewHolder = boardViewHolder;
        this.completableEmitter = completableEmitter;
    }

    @Override
    public final void run() {
        CommonCard.PreDrawListener preDrawListener = this.preDrawListener;
        CollectionAdapter.BoardViewHolder boardViewHolder = this.boardViewHolder;
        CompletableEmitter completableEmitter = this.completableEmitter;
        if (preDrawListener.card.rootCardView != null) {
            float endWidth;
            float endHeight;
            preDrawListener.card.rootCardView.setAlpha(1.0f);
            // Horizontal scale is the root layout width over the item width; for example, 1080 /
            // 360 = 3.
            endWidth = ((float) preDrawListener.card.rootLayout.getWidth()) / ((float) boardViewHolder.itemView.getWidth());
            // Vertical scale keeps the item's aspect: width over height, times the horizontal
            // scale. A 360x480 item gives 0.75 * 3 = 2.25; an item height of 0 makes it infinite.
            endHeight = (((float) boardViewHolder.itemView.getWidth()) / (((float) boardViewHolder.itemView.getHeight()) - 0.0f)) * endWidth;
            // Centres the scaled gray-scale image in the space below headerOffset, rounding up.
            // Example: height 1800, offset 200 and image height 360 give (1800 - 200 - 810) / 2 =
            // 395.
            float endTranslationY = (float) Math.ceil(((double) ((((float) preDrawListener.card.rootLayout.getHeight()) - preDrawListener.card.headerOffset) - (((float) boardViewHolder.grayScaleImage.getHeight()) * endHeight))) / 2.0d);
            // Cancelled first so the hide or earlier animations don't keep moving the same views.
            preDrawListener.card.cancelAnimations();
            preDrawListener.card.rootCardView.animate().setInterpolator(preDrawListener.card.interpolator).setDuration(300).translationX(0.0f).translationY(endTranslationY).scaleX(endWidth).scaleY(endHeight).setUpdateListener(new CommonCardPositionListener(preDrawListener.card)).setListener(new CommonCardAnimatorListener(preDrawListener.card, boardViewHolder, completableEmitter)).start();
            // Stored on the card, unlike the record card's local animator; it runs 1 to 0 over 100
            // ms.
            preDrawListener.card.animator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            preDrawListener.card.animator.setDuration(100);
            preDrawListener.card.animator.setInterpolator(preDrawListener.card.interpolator);
            preDrawListener.card.animator.addUpdateListener(new CommonCardAlphaListener(preDrawListener.card));
            preDrawListener.card.animator.start();
            // animationLayout may be null; the three layouts fade back to alpha 1 in 150 ms.
            if (preDrawListener.card.animationLayout != null) {
                preDrawListener.card.animationLayout.animate().setInterpolator(preDrawListener.card.interpolator).alpha(1.0f).setDuration(150).start();
            }
            preDrawListener.card.slidingUpPanelLayout.animate().setInterpolator(preDrawListener.card.interpolator).alpha(1.0f).setDuration(150).start();
            preDrawListener.card.controls.animate().alpha(1.0f).setInterpolator(preDrawListener.card.interpolator).setDuration(150).start();
        }
    }
}
