/*
 * RxJava Action that, when run, passes a captured thread and throwable to a given uncaught
 * exception handler.
 */
package app.core;

import sandbox.art.sandbox.application.SBApplication;

public final class UncaughtExceptionDispatcher implements io.reactivex.functions.Action {
    public final Thread.UncaughtExceptionHandler handler;
    public final Thread thread;
    public final Throwable throwable;

    public UncaughtExceptionDispatcher(Thread.UncaughtExceptionHandler handler, Thread thread, Throwable throwable) {
        this.handler = handler;
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        int logLevel = SBApplication.logLevel;
        // Whatever the handler throws propagates out of run to the caller.
        handler.uncaughtException(thread, throwable);
    }
}
