package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

/**
 * Shared error consumer: hands each throwable to Crashes.trackError and then to Timber.e.
 */
public final class CrashReportingConsumer implements Consumer {
  public static final CrashReportingConsumer INSTANCE;
@Override public final void accept(Object p1) {
  Throwable throwable = (Throwable) p1;
  Crashes.trackError(throwable);
  timber.log.Timber.e(throwable);
}
static {
  CrashReportingConsumer crashreportingconsumer = new CrashReportingConsumer();
  INSTANCE = crashreportingconsumer;
}
}
