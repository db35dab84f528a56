package app.listeners;

import com.microsoft.appcenter.analytics.Analytics;

import b.b.c.g_2;
import app.ui.callbacks.HintsBoardsFragment;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandboyksksb.R;
import g.c.e0.Consumer;

/**
 * Runs after an account arrives: it reloads the hints boards page and, when asked, offers in-app
 * recovery.
 */
public final class MainScreenAccountConsumer implements Consumer {
    public final MainScreenActivity activity;
    public final boolean recoverFlag;

    public MainScreenAccountConsumer(MainScreenActivity activity, boolean recoverFlag) {
        this.activity = activity;
        this.recoverFlag = recoverFlag;
    }

    @Override
    public final void accept(Object object) {
        Analytics.w("Api401-fixed");
        MainScreenActivity.MainPagerAdapter adapter = activity.pagerAdapter;
        // The pager adapter can be null. Page index 1 is assumed to be a HintsBoardsFragment, and
        // the cast fails otherwise.
        if (adapter != null) {
            ((HintsBoardsFragment) adapter.getFragment(1)).reload();
        }
        // The recovery dialog is shown only when recoverFlag was set at construction.
        if (recoverFlag) {
            g_2.a_2 builder = new g_2.a_2(activity);
            builder.a.l = false;
            builder.c(R.string.in_app_recovery_alert_message);
            builder.e(R.string.in_app_recovery_alert_action_recover, new MainScreenRecoveryDialogListener(activity));
            builder.d(R.string.in_app_recovery_alert_action_cancel, DialogCancelListener.INSTANCE);
            builder.h();
        }
    }
}
