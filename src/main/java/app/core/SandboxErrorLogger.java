/*
 * Shared error consumer that casts each value to Throwable and reads SBApplication.logLevel,
 * taking no further action.
 */
package app.core;

import sandbox.art.sandbox.application.SBApplication;

public final class SandboxErrorLogger implements io.reactivex.functions.Consumer {
    public static final SandboxErrorLogger instance = new SandboxErrorLogger();

    @Override
    public final void accept(Object o) {
        Throwable throwable = (Throwable) o;
        int logLevel = SBApplication.logLevel;
    }
}
