package app.listeners;

import com.microsoft.appcenter.crashes.Crashes;

import m.a.a_2;

import sandbox.art.sandbox.activities.ImageEditorActivity;

/**
 * It is stateless, so one shared instance serves every subscription.
 */
public final class ErrorReportHandler implements g.c.e0.d_2 {
    public static final ErrorReportHandler INSTANCE = new ErrorReportHandler();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        int index = ImageEditorActivity.DEFAULT_INDEX;
        // Each error goes to a_2.c and then to Crashes, and nothing is rethrown.
        a_2.c(th);
        Crashes.C(th);
    }
}
