/*
 * Static helpers sending purchase-flow events to App Center Analytics, each with at most one
 * string property.
 */
package common.tracking.purchase;

import androidx.appcompat.app.AlertDialog;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.Collections;

import sandbox.art.sandbox.activities.InAppActivity;
import sandbox.art.sandboyksksb.R;

/**
 * Purchase screen events for App Center; a suspended subscription also gets its notice here.
 */
public final class PurchaseEvents {

    public static void onPurchaseScreenShown() {
        Analytics.trackEvent("PurchaseScreenShown");
    }

    public static void onPurchaseStarted(String sku) {
        // String.valueOf turns a null sku into the text "null", so the map never holds a null
        // value.
        Analytics.trackEvent("PurchaseStarted", Collections.singletonMap("sku", String.valueOf(sku)));
    }

    public static void onPurchaseError(String message) {
        Analytics.trackEvent("PurchaseError", Collections.singletonMap("message", String.valueOf(message)));
    }

    public static void onSubscriptionSuspended(InAppActivity activity) {
        Analytics.trackEvent("SubscriptionSuspended");
        // The event is tracked before this check, so it is sent even when no dialog is shown for a
        // finishing activity.
        if (activity.isFinishing()) {
            return;
        }
        // The cancel button has a null listener; the dialog still closes on its click.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.in_app_recovery_alert_message)
                .setNegativeButton(R.string.in_app_recovery_alert_action_cancel, null)
                .show();
    }
}
