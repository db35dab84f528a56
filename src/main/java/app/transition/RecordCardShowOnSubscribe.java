package app.transition;

import app.image.AppUtils;

import g.c.c_2;
import g.c.e_2;

import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

/**
 * Prepares the record card and waits for its next pre-draw before growing.
 */
public final class RecordCardShowOnSubscribe implements e_2 {
    public final RecordCard recordCard;

    public RecordCardShowOnSubscribe(RecordCard recordCard) {
        this.recordCard = recordCard;
    }

    @Override
    public final void a(c_2 completableEmitter) {
        RecordCard recordCard = this.recordCard;
        if (recordCard.rootCardView == null) {
            completableEmitter.b(new Throwable("Root view not found"));
            return;
        }
        // 60 dp for animated cards, 72 dp otherwise. It is set before the listener is added
        // because RecordCardShowRunnable subtracts it.
        recordCard.pendingRadius = AppUtils.dpToPx(recordCard.cardState.isAnimated ? 60.0f : 72.0f);
        recordCard.rootCardView.setVisibility(0);
        recordCard.preDrawListener = new RecordCard.PreDrawListener(recordCard, completableEmitter);
        recordCard.viewTreeObserver = recordCard.rootCardView.getViewTreeObserver();
        recordCard.viewTreeObserver.addOnPreDrawListener(recordCard.preDrawListener);
    }
}
