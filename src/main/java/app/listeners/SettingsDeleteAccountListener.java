/*
 * Confirmation handler for account deletion. It cancels pending ApiClient requests, then builds a
 * Single that calls deleteAccount through the activity's apiProvider, runs the outcome through
 * SettingsSyncFunction and SettingsAccountMapper, and refreshes settings on success. The Handler
 * and blocking popup go to SettingsPopupDismissConsumer on subscribe. The Handler also goes to
 * HandlerErrorCleaner on each success or error event and to HandlerCleanupRunnable in doFinally.
 * AutoDispose ties the subscription to the activity lifecycle, and the result reaches
 * SettingsLoginConsumer or UploadErrorConsumer.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import app.api.client.ApiClient;
import app.core.AppController;
import app.boards.SingleIoTransformer;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class SettingsDeleteAccountListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDeleteAccountListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = this.activity;
        Objects.requireNonNull(settingsActivity);
        // The blocking popup (true) observes the lifecycle before any request starts.
        PopupDone popupDone = new PopupDone(settingsActivity, true);
        settingsActivity.getLifecycle().addObserver(popupDone);
        // new Handler() binds to the calling thread's looper. Dialog clicks are delivered on the
        // main thread, so work posted to it runs there.
        Handler handler = new Handler();
        ApiClient instance = ApiClient.getInstance(AppController.getContext());
        // Requests still in flight are cancelled before the delete request is built and
        // subscribed.
        instance.cancelRequests();
        io.reactivex.Single request = settingsActivity.apiProvider.flatMap(SandboxRestrictedAPI::deleteAccount).flatMap(new SettingsSyncFunction(settingsActivity, instance)).flatMap(new SettingsAccountMapper(settingsActivity)).doOnSuccess(new SettingsRefreshHandler(settingsActivity)).compose(SingleIoTransformer.instance).doOnSubscribe(new SettingsPopupDismissConsumer(handler, popupDone)).doOnEvent(new HandlerErrorCleaner(handler)).doFinally(new HandlerCleanupRunnable(handler));
        Lifecycle.Event event = Lifecycle.Event.ON_STOP;
        // With ON_STOP as the end event, leaving the screen disposes the request even if the
        // deletion has not finished.
        AndroidLifecycleScopeProvider scopeProvider = AndroidLifecycleScopeProvider.from(settingsActivity.getLifecycle(), event);
        com.uber.autodispose.SingleSubscribeProxy proxy = (com.uber.autodispose.SingleSubscribeProxy) request.as(AutoDispose.autoDisposable(scopeProvider));
        proxy.subscribe(new SettingsLoginConsumer(settingsActivity, popupDone), new UploadErrorConsumer(settingsActivity, instance, popupDone));
    }
}
