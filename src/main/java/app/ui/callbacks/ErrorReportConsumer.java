package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

public final class ErrorReportConsumer implements g.c.e0.d_2 {
    public final RecordFragment fragment;

    public ErrorReportConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Any failure shows the generic error text to the user, then passes the throwable to
     * Crashes.C.
     */
    @Override
    public final void accept(Object obj) {
        RecordFragment instance = this.fragment;
        Throwable ex = (Throwable) obj;
        String string = instance.getResources().getString(R.string.default_error_text);
        instance.showError(string);
        Crashes.C(ex);
    }
}
