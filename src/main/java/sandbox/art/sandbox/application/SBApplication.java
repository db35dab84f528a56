/*
 * Starts the app process: it stops early when required split APKs are missing, installs a
 * process-wide crash handler, initializes Firebase, and starts attribution tracking unless
 * analytics consent was stored as false. The crash handler turns each RuntimeException into a
 * plain-text report posted through ApiClient, then hands the exception to
 * UncaughtExceptionDispatcher along with the previous handler once the request ends. Other
 * exceptions go straight to the previous handler, except finalizer watchdog timeouts on
 * pre-Lollipop devices, which are only logged.
 */
package sandbox.art.sandbox.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.google.android.play.core.missingsplits.MissingSplitsManager;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.concurrent.TimeoutException;

import app.api.client.ApiClient;
import app.core.AcknowledgedLogger;
import app.core.AttributionTracker;
import app.core.SandboxErrorLogger;
import app.core.UncaughtExceptionDispatcher;

import timber.log.Timber;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SBApplication extends MultiDexApplication {

    public static final int DEFAULT_VALUE;
    public static int logLevel;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public void onCreate() {
        // If the split check disables the app, onCreate returns before super.onCreate, so no
        // handler, Firebase or tracker is set up.
        if (((MissingSplitsManager) com.google.android.play.core.missingsplits.MissingSplitsManagerFactory.create(this)).disableAppIfMissingRequiredSplits())
            return;
        super.onCreate();
        // Installed before Firebase and the tracker so crashes during their setup are reported
        // too.
        installCrashHandler();
        FirebaseApp.initializeApp(this);

        // A missing preference counts as consent, since the default is true.
        if (getApplicationContext().getSharedPreferences("Settings", Context.MODE_PRIVATE).getBoolean("gdpr_analytics_enabled", true)) {
            try {
                new AttributionTracker().startTracking2(this, "ATTRIBUTION_KEY_PLACEHOLDER");
            } catch (Throwable e) {
                // Tracker failures are only logged so startup goes on.
                Timber.e(e);
            }
        }
    }

    private void reportCrash(Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler, Thread thread, Throwable exception) {
        if (exception instanceof RuntimeException) {
            StringBuilder string = new StringBuilder()
                    .append("Thread: ").append(thread.getName())
                    .append("\nMessage: ").append(exception.getMessage())
                    .append("\nStack: ").append(Arrays.toString(exception.getStackTrace()));

            if (exception.getCause() != null) {
                string.append("\n\nCause: ").append(exception.getCause().getMessage())
                        .append("\nStack: ").append(Arrays.toString(exception.getCause().getStackTrace()));
            }

            if (exception.getSuppressed() != null) {
                for (Throwable throwable : exception.getSuppressed()) {
                    if (throwable != null) {
                        string.append("\n\nSuppressed: ").append(throwable.getMessage())
                                .append("\nStack: ").append(Arrays.toString(throwable.getStackTrace()));
                    }
                }
            }

            // Lifts StrictMode's thread policy for the crashing thread, which may be the main
            // thread, so a strict policy set earlier cannot penalize the report's disk or network
            // access.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), string.toString());
            // doFinally runs after success or error, so the dispatcher gets the previous handler,
            // thread and exception only after the report attempt ends.
            ApiClient.getInstance(getApplicationContext()).getOpenApi().submitReport("ERROR_ANDROID", "CRASH", "ANDROID", requestBody)
                    .doFinally(new UncaughtExceptionDispatcher(defaultUncaughtExceptionHandler, thread, exception))
                    .subscribe(AcknowledgedLogger.instance, SandboxErrorLogger.instance);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && thread.getName().equals("FinalizerWatchdogDaemon") &&
                exception instanceof TimeoutException) {
            Timber.e(exception); // "FinalizerWatchdogDaemon" timeouts on old devices are only logged
        } else {
            defaultUncaughtExceptionHandler.uncaughtException(thread, exception);
        }
    }

    @SuppressLint("CheckResult")
    public void installCrashHandler() {
        // Captured before replacing it, so reportCrash forwards to the earlier handler rather than
        // calling itself.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler((thread, exception) ->
                reportCrash(defaultUncaughtExceptionHandler, thread, exception));
    }
}
