/*
 * Action that clears the purchase-screen-seen flag when PURCHASE_SCREEN_FOR_FIRST_TIME is still
 * true (its value when unset) and no purchase is recorded.
 */
package app.core;

import app.boards.CommonPreferences;
import app.image.AppUtils;

public final class PurchaseFlagUpdater implements io.reactivex.functions.Action {
    public final AppController controller;

    public PurchaseFlagUpdater(AppController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (CommonPreferences.getInstance().preferences.getBoolean("PURCHASE_SCREEN_FOR_FIRST_TIME", true)
                && !AppUtils.getPurchaseInfo(AppController.getContext()).isPurchased()) {
            CommonPreferences.getInstance().setPurchaseScreenSeen(false);
        }
    }
}
