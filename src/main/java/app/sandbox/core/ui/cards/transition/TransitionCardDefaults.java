package app.sandbox.core.ui.cards.transition;

import sandbox.art.sandbox.activities.fragments.transition.RecordCard;

public final class TransitionCardDefaults {

    /**
     * A record card is ready while its views are bound and it has the geometry to grow from.
     */
    public static boolean isReady(final RecordCard card) {
        return card.rootCardView != null && card.cardState != null;
    }
}
