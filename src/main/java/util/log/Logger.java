/*
 * A static facade that passes messages and throwables to Timber. The plain and debug variants log
 * at debug level, info logs at info level, and the error variants log at error level. Several
 * names share identical bodies, so the choice among them at a call site changes nothing in the
 * output.
 */
package util.log;

import timber.log.Timber;

/**
 * The app's one logging facade: every call goes to Timber.
 */
public final class Logger {

    /**
     * Private so the class is never instantiated; it is used only through its static methods.
     */
    private Logger() {
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void log(String message, Throwable throwable) {
        Timber.e(throwable, message);
    }

    public static void d(String message) {
        Timber.d(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void info(String message) {
        Timber.i(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void error(String message, Throwable throwable) {
        Timber.e(throwable, message);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logError(String message, Throwable throwable) {
        Timber.e(throwable, message);
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }
}
