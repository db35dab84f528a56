/*
 * Wraps the card's hideSecretLayout call as a Runnable.
 */
package app.transition;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;

public final class SecretCardUpdateRunnable implements Runnable {
    public final SecretCard secretCard;

    public SecretCardUpdateRunnable(SecretCard secretCard) {
        this.secretCard = secretCard;
    }

    @Override
    public final void run() {
        this.secretCard.hideSecretLayout();
    }
}
