/*
 * For each emitted account, resumes the banner's timer and animation only while the subscription
 * is inactive, the campaign is current at this moment and the controller's context is alive. In
 * every other case, the panel is animated closed.
 */
package l.a.a.b.subscription;

import android.graphics.drawable.Animatable;

import io.reactivex.functions.Consumer;

import app.image.AppUtils;
import sandbox.art.sandbox.activities.controller.PromoBannerController;
import sandbox.art.sandbox.repositories.entities.Account;

public final class BannerShowConsumer implements Consumer<Account> {
    public final PromoBannerController controller;

    public BannerShowConsumer(final PromoBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(final Account account) {
        final PromoBannerController controller = this.controller;
        if (!account.isSubscriptionActive() && controller.campaign.isActual(System.currentTimeMillis()) && AppUtils.isAlive(controller.context)) {
            controller.startTimer();
            // getAnimatable may return null, and then only the timer is resumed.
            final Animatable animatable = controller.getAnimatable();
            if (animatable != null) {
                animatable.start();
            }
        } else {
            controller.draggingPanel.animateClose();
        }
    }
}
