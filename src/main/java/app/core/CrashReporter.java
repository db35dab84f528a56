/*
 * RxJava consumer, installed by AppController.init as the global RxJava error handler, that sends
 * each Throwable to App Center Crashes and Timber.
 */
package app.core;

import com.microsoft.appcenter.crashes.Crashes;

public final class CrashReporter implements io.reactivex.functions.Consumer {
    public static final CrashReporter instance = new CrashReporter();

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Crashes.trackError(throwable);
        timber.log.Timber.e(throwable);
    }
}
