package app.listeners;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import e.b.b.a.a_2;
import e.l.a.s.b.b_2;

import app.analytics.AnalyticsTracker;
import app.boards.ResponseMapper;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

/**
 * Confirms deletion of analytics data: stops local tracking, then asks the server to delete it.
 */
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
        // Local analytics is turned off and cleared before the request, so this holds even if the
        // server call fails.
        settingsActivity.settingsStore.setAnalyticsEnabled(false);
        AnalyticsTracker.getInstance(settingsActivity.getApplication()).clear();
        g.c.v single = settingsActivity.restrictedApi.call(SandboxRestrictedAPI::deleteAnalytics)
                .f(ResponseMapper.INSTANCE);
        // The request is bound to the activity lifecycle, ending at ON_DESTROY; index goes to the
        // error consumer.
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        ((e.l.a.r) a_2.c(settingsActivity.getLifecycle(), new b_2.a_2(event), single))
                .a(DeleteAnalyticsSuccessConsumer.INSTANCE, new DeleteAnalyticsErrorConsumer(settingsActivity, index));
    }
}
