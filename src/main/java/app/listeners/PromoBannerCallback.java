/*
 * When the promo banner controller reports done, opens the promo screen for the controller's
 * current campaign.
 */
package app.listeners;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.activities.PromoActivity;
import sandbox.art.sandbox.activities.controller.PromoBannerController;

public final class PromoBannerCallback implements PromoBannerController.Callback {
    public final MainScreenActivity activity;

    public PromoBannerCallback(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDone() {
        // The campaign is read when onDone fires, not when the callback was created.
        PromoActivity.launch(activity, activity.promoBannerController.campaign);
    }
}
