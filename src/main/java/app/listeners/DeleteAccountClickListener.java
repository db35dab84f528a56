/*
 * Dialog click handler that opts the user out of analytics. It turns off the GDPR analytics flag
 * in the account presenter and clears the local analytics tracker. It then calls deleteAnalytics
 * on the restricted API through the IO transformer, bound to the activity's lifecycle. Success
 * goes to AcknowledgedConsumer, and failure goes to SettingsErrorRetryConsumer with the stored
 * index.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.AnalyticsTracker;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int index;

    public DeleteAccountClickListener(SettingsActivity settingsActivity, int i) {
        this.activity = settingsActivity;
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivity settingsActivity = this.activity;
        int index = this.index;
        // The local opt-out and the tracker clear run before the network call, so they take effect
        // even when the server request fails.
        settingsActivity.accountPresenter.setGdprAnalyticsEnabled(false);
        AnalyticsTracker.getInstance(settingsActivity.getApplication()).clear();
        io.reactivex.Single single = settingsActivity.apiProvider.flatMap(SandboxRestrictedAPI::deleteAnalytics)
                .compose(SingleIoTransformer.INSTANCE);
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        ((com.uber.autodispose.SingleSubscribeProxy) single.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(settingsActivity.getLifecycle(), event))))
                .subscribe(AcknowledgedConsumer.instance, new SettingsErrorRetryConsumer(settingsActivity, index));
    }
}
