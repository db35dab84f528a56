/*
 * When run, posts SecretCardAnimationRunnable on the card's handler with a 700 ms delay, returning
 * at once without waiting for it.
 */
package app.transition;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

public final class SecretCardDelayAction implements Action {
    public final SecretCard secretCard;

    public SecretCardDelayAction(SecretCard secretCard) {
        this.secretCard = secretCard;
    }

    @Override
    public final void run() {
        SecretCard secretCard = this.secretCard;
        secretCard.handler.postDelayed(new SecretCardAnimationRunnable(secretCard), 700);
    }
}
