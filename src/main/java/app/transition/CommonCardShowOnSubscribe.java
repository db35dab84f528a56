/*
 * Begins the show transition for a CommonCard. It fails the Completable if no holder is found or
 * the root card view is null. Otherwise it stores the target position and header offset on the
 * card, makes the card visible and registers a pre-draw listener. The emitter is not completed
 * here; the listener receives it together with the holder.
 */
package app.transition;

import app.board.preview.CollectionAdapter;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import sandbox.art.sandbox.activities.fragments.transition.CommonCard;

public final class CommonCardShowOnSubscribe implements CompletableOnSubscribe {
    public final CommonCard commonCard;

    public CommonCardShowOnSubscribe(CommonCard commonCard) {
        this.commonCard = commonCard;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        CommonCard commonCard = this.commonCard;
        CollectionAdapter.BoardViewHolder holder = commonCard.findHolder();
        if (holder == null) {
            completableEmitter.onError(new Throwable("Holder not found"));
        } else if (commonCard.rootCardView != null) {
            // Computed before the pre-draw listener is added, because CommonCardShowRunnable later
            // reads headerOffset. If rootCardView is null here, the emitter gets an error.
            commonCard.targetPosition = commonCard.getTargetPosition(holder);
            commonCard.headerOffset = commonCard.getHeaderOffset(holder);
            // 0 is View.VISIBLE.
            commonCard.rootCardView.setVisibility(0);
            commonCard.preDrawListener = new CommonCard.PreDrawListener(commonCard, holder, completableEmitter);
            // Both the listener and the observer it was added to are kept in fields on the card.
            commonCard.viewTreeObserver = commonCard.rootCardView.getViewTreeObserver();
            commonCard.viewTreeObserver.addOnPreDrawListener(commonCard.preDrawListener);
        } else {
            completableEmitter.onError(new Throwable("Root card view not found"));
        }
    }
}
