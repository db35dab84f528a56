/*
 * Handles a failed congratulations load: the received object is cast to Throwable, the default
 * error text is shown on the activity, and the error is then reported to App Center Crashes.
 */
package app.listeners;

import com.microsoft.appcenter.crashes.Crashes;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandboyksksb.R;
import io.reactivex.functions.Consumer;

public final class CongratulationsErrorConsumer implements Consumer {
    public final CongratulationsActivity activity;

    public CongratulationsErrorConsumer(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        Throwable error = (Throwable) object;
        activity.showError(activity.getResources().getString(R.string.default_error_text));
        Crashes.trackError(error);
    }
}
