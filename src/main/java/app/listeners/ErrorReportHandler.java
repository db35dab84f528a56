package app.listeners;

import com.microsoft.appcenter.crashes.Crashes;

import timber.log.Timber;

/**
 * It is stateless, so one shared instance serves every subscription.
 */
public final class ErrorReportHandler implements io.reactivex.functions.Consumer {
    public static final ErrorReportHandler INSTANCE = new ErrorReportHandler();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        // Each error goes to Timber.e and then to Crashes, and nothing is rethrown.
        Timber.e(th);
        Crashes.trackError(th);
    }
}
