/*
 * Reacts to a received account without reading it. It tracks an analytics event and reloads the
 * boards fragment held at page index 1 of the main pager. When recoverFlag is set, it also shows a
 * dialog offering in-app purchase recovery.
 */
package app.listeners;

import com.microsoft.appcenter.analytics.Analytics;

import androidx.appcompat.app.AlertDialog;
import app.ui.callbacks.HintsBoardsFragment;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandboyksksb.R;
import io.reactivex.functions.Consumer;

public final class MainScreenAccountConsumer implements Consumer {
    public final MainScreenActivity activity;
    public final boolean recoverFlag;

    public MainScreenAccountConsumer(MainScreenActivity activity, boolean recoverFlag) {
        this.activity = activity;
        this.recoverFlag = recoverFlag;
    }

    @Override
    public final void accept(Object object) {
        Analytics.trackEvent("Api401-fixed");
        MainScreenActivity.MainPagerAdapter adapter = activity.pagerAdapter;
        // Page 1 is cast to HintsBoardsFragment; with no pager adapter yet the reload is skipped.
        if (adapter != null) {
            ((HintsBoardsFragment) adapter.getItem(1)).reload();
        }
        if (recoverFlag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so the user must choose recover, handled by
            // MainScreenRecoveryDialogListener, or cancel, handled by CancelDialogListener.
            builder.setCancelable(false);
            builder.setMessage(R.string.in_app_recovery_alert_message);
            builder.setPositiveButton(R.string.in_app_recovery_alert_action_recover, new MainScreenRecoveryDialogListener(activity));
            builder.setNegativeButton(R.string.in_app_recovery_alert_action_cancel, CancelDialogListener.INSTANCE);
            builder.show();
        }
    }
}
