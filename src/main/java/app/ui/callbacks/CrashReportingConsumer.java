package app.ui.callbacks;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

/**
 * Shared error consumer: hands each throwable to Crashes.C and then to m.a.a_2.c.
 */
public final class CrashReportingConsumer implements Consumer {
  public static final CrashReportingConsumer INSTANCE;
@Override public final void accept(Object p1) {
  Throwable throwable = (Throwable) p1;
  Crashes.C(throwable);
  m.a.a_2.c(throwable);
}
static {
  CrashReportingConsumer crashreportingconsumer = new CrashReportingConsumer();
  INSTANCE = crashreportingconsumer;
}
}
