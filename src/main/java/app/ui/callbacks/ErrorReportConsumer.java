package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class ErrorReportConsumer implements io.reactivex.functions.Consumer {
    public final RecordFragment fragment;

    public ErrorReportConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any failure shows the generic error text to the user, then passes the throwable to
     * Crashes.trackError.
     */
    @Override
    public final void accept(Object obj) {
        RecordFragment instance = this.fragment;
        Throwable ex = (Throwable) obj;
        String string = instance.getResources().getString(R.string.default_error_text);
        instance.showError(string);
        Crashes.trackError(ex);
    }
}
