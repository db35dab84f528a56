/*
 * Loads the game_placeholder view animation, stores it on the card and resets flipCount. It
 * attaches SecretCardAnimationListener and starts the animation on the root card view.
 * SecretCardDelayAction posts it with a 700 ms delay.
 */
package app.transition;

import android.view.animation.AnimationUtils;

import app.core.AppController;

import sandbox.art.sandbox.activities.fragments.transition.SecretCard;
import sandbox.art.sandboyksksb.R;

public final class SecretCardAnimationRunnable implements Runnable {
    public final SecretCard secretCard;

    public SecretCardAnimationRunnable(SecretCard secretCard) {
        this.secretCard = secretCard;
    }

    @Override
    public final void run() {
        SecretCard secretCard = this.secretCard;
        secretCard.animation = AnimationUtils.loadAnimation(AppController.getContext(), R.anim.game_placeholder);
        secretCard.flipCount = 0;
        secretCard.animation.setAnimationListener(new SecretCardAnimationListener(secretCard));
        secretCard.rootCardView.startAnimation(secretCard.animation);
    }
}
