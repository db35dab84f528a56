package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import app.api.client.ApiClient;
import app.core.AppController;
import app.boards.SingleIoTransformer;

import e.b.b.a.a_2;
import e.l.a.s.b.b_2;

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
        // The blocking popup (true) is handed to b_4 before any request starts.
        PopupDone popupDone = new PopupDone(settingsActivity, true);
        settingsActivity.b_4.a(popupDone);
        Handler handler = new Handler();
        ApiClient instance = ApiClient.getInstance(AppController.getContext());
        // Pending requests on the shared client are cancelled before deleteAccount is issued.
        instance.cancelRequests();
        // Order: deleteAccount, sync, account mapping, then refresh. Popup dismissal and handler
        // cleanup are attached to the same chain.
        g.c.v request = settingsActivity.apiProvider.k(SandboxRestrictedAPI::deleteAccount).k(new SettingsSyncFunction(settingsActivity, instance)).k(new SettingsAccountMapper(settingsActivity)).j(new SettingsRefreshHandler(settingsActivity)).f(SingleIoTransformer.instance).i(new SettingsPopupDismissConsumer(handler, popupDone)).h(new HandlerErrorCleaner(handler)).g(new HandlerCleanupRunnable(handler));
        Lifecycle.Event event = Lifecycle.Event.ON_STOP;
        b_2.a_2 scopeProvider = new b_2.a_2(event);
        // The request is scoped to the activity lifecycle with an ON_STOP event provider.
        e.l.a.r proxy = (e.l.a.r) a_2.c(settingsActivity.getLifecycle(), scopeProvider, request);
        // Success goes to SettingsLoginConsumer and errors to UploadErrorConsumer. Both share the
        // same popup.
        proxy.a(new SettingsLoginConsumer(settingsActivity, popupDone), new UploadErrorConsumer(settingsActivity, instance, popupDone));
    }
}
