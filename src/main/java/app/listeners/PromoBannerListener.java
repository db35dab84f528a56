/*
 * Promo banner callback on the main screen that, when the banner controller reports done, launches
 * the promo activity for the controller's campaign as read at that moment.
 */
package app.listeners;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandbox.activities.controller.PromoBannerController;

public final class PromoBannerListener implements PromoBannerController.Callback {
    public final MainScreenActivity activity;

    public PromoBannerListener(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        PromoActivity.launch(activity, activity.promoBannerController.campaign);
    }
}
