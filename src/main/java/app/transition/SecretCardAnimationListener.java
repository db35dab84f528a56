/*
 * Runs the card's pendingAction once when the view animation ends, then clears it. It counts
 * repeats in flipCount, which SecretCardAnimationRunnable resets to 0 before each start.
 */
package app.transition;

import android.view.animation.Animation;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

/**
 * Listener of animation.
 */
public class SecretCardAnimationListener implements Animation.AnimationListener {
    public final SecretCard card;

    public SecretCardAnimationListener(final SecretCard card) {
        this.card = card;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        Runnable action = card.pendingAction;
        if (action != null) {
            action.run();
            card.pendingAction = null;
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        card.flipCount++;
    }
}
