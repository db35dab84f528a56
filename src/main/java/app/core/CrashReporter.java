package app.core;

import com.microsoft.appcenter.crashes.Crashes;

/**
 * Accepts only a Throwable. Any other value fails the cast with ClassCastException.
 */
public final class CrashReporter implements g.c.e0.d_2 {
    public static final CrashReporter instance = new CrashReporter();

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        Crashes.C(throwable);
        m.a.a_2.c(throwable);
    }
}
