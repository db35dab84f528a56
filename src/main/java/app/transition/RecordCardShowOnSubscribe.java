/*
 * Begins the show transition for a RecordCard. It errors if the root view is null. Otherwise it
 * stores pendingRadius, makes the card visible and registers a PreDrawListener that carries the
 * emitter.
 */
package app.transition;

import app.image.AppUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import sandbox.art.sandbox.activities.fragments.transition.PreDrawListener;
import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public final class RecordCardShowOnSubscribe implements CompletableOnSubscribe {
    public final RecordCard recordCard;

    public RecordCardShowOnSubscribe(RecordCard recordCard) {
        this.recordCard = recordCard;
    }

    @Override
    public final void subscribe(CompletableEmitter completableEmitter) {
        RecordCard recordCard = this.recordCard;
        if (recordCard.rootCardView == null) {
            completableEmitter.onError(new Throwable("Root view not found"));
            return;
        }
        // In pixels, 60 dp for animated cards and 72 dp otherwise; RecordCardShowRunnable
        // subtracts it from the layout height when centring.
        recordCard.pendingRadius = AppUtils.dpToPx(recordCard.cardState.isAnimated ? 60.0f : 72.0f);
        recordCard.rootCardView.setVisibility(0);
        recordCard.preDrawListener = new PreDrawListener(recordCard, completableEmitter);
        recordCard.viewTreeObserver = recordCard.rootCardView.getViewTreeObserver();
        recordCard.viewTreeObserver.addOnPreDrawListener(recordCard.preDrawListener);
    }
}
