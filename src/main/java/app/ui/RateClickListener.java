/*
 * Handles the rate button of the fallback dialog. It opens the app's store page, trying the market
 * scheme first and the web address if no activity handles that. It then saves the rated flag and
 * reports a store navigation event through the restricted API, using StoreNavigator and the I/O
 * transformer, with errors logged.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import app.api.client.ApiClient;
import app.boards.SingleIoTransformer;
import app.core.AppController;
import util.log.Logger;

public final class RateClickListener implements DialogInterface.OnClickListener {
    public final RatePrompt prompt;

    public RateClickListener(RatePrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RatePrompt host = prompt;
        final Activity activity = host.activity;
        try {
            activity.startActivity(host.buildStoreIntent("market://details"));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(host.buildStoreIntent("https://play.google.com/store/apps/details"));
        }
        // Once ALREADY_RATED is true, RatePrompt.showIfNeeded returns early on every later call.
        host.prefs.edit().putBoolean("ALREADY_RATED", true).apply();
        ApiClient.getInstance(AppController.getContext()).createRestrictedSingle()
                .flatMap(StoreNavigator.INSTANCE)
                .compose(SingleIoTransformer.INSTANCE)
                .subscribe(ReviewResultHandler.INSTANCE, (io.reactivex.functions.Consumer<Throwable>) Logger::logError);
    }
}
