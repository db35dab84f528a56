/*
 * Process-wide singleton that holds the Application, the Checkout billing instance, the crash log
 * buffer and the activity tracker, and sets up third-party SDKs once through init. init must run
 * before the static helpers are useful: getApplication and getContext return null until instance
 * is set, and log drops messages until both instance and its logger exist. Attribution is turned
 * on at startup unless the user has switched analytics off in the Settings preferences, and
 * stopAttribution and startAttribution toggle it later.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Picasso;

import io.branch.referral.Branch;

import org.solovyev.android.checkout.Billing;

import app.crash.CrashLogBuffer;
import app.events.db.UserEventTracker;
import app.stats.StatsManager;
import app.storage.migration.MigrationScheduler;
import app.ui.FirebaseOnceLogger;

public class AppController {

    /**
     * Only init assigns this; the lint suppression is needed because the object holds an
     * Application, which is a Context.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppController instance;

    public Application application;
    public Billing billing;
    /**
     * Created late in init, so log calls made during the earlier init steps are dropped.
     */
    public CrashLogBuffer logger;
    /**
     * Registered for activity lifecycle callbacks; init also adds the lifecycle tracker and, when
     * storage still needs migrating, the migration scheduler to its callbacks list.
     */
    public ActivityTracker activityTracker;

    public AppController(Application application) {
        this.application = application;
    }

    /**
     * Appends one timestamped line to the crash buffer, trimming first; null messages and calls
     * made before the logger exists are ignored. Locking on the logger keeps the trim, append and
     * persist of concurrent callers from interleaving.
     */
    public static void log(String s) {
        if (instance != null && instance.logger != null) {
            CrashLogBuffer logger = instance.logger;
            synchronized (logger) {
                if (s != null) {
                    // Keep only the last 3000 characters of the log
                    if (logger.buffer.length() > 3000) {
                        StringBuffer buffer = logger.buffer;
                        // Example: at 3500 characters the first 500 are deleted, leaving 3000, and
                        // the marker makes 3003 before the new line is added, so the buffer can
                        // exceed 3000 until the next call trims it.
                        buffer.delete(0, buffer.length() - 3000);
                        logger.buffer.insert(0, "...");
                    }
                    // Each line is epoch milliseconds, a space, the message and a newline; persist
                    // runs after every append while the lock is still held.
                    logger.buffer.append(System.currentTimeMillis()).append(" ").append(s).append("\n");
                    logger.persist();
                }
            }
        }
    }

    public static Application getApplication() {
        return instance != null ? instance.application : null;
    }

    public static Context getContext() {
        return (instance != null && instance.application != null) ? instance.application.getApplicationContext() : null;
    }

    /**
     * True when the package's first install time equals its last update time, meaning no update
     * since install. Any exception, including a null context before init, is logged and gives
     * false.
     */
    public static boolean isFirstInstall() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).firstInstallTime
                    == getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            timber.log.Timber.e(e);
            return false;
        }
    }

    /**
     * Stops AppsFlyer only while it is running, and turns off Facebook automatic event logging
     * when that SDK is initialized, swallowing any Facebook exception.
     */
    public void stopAttribution() {
        if (AppsFlyerLib.getInstance() != null && !AppsFlyerLib.getInstance().isTrackingStopped()) {
            AppsFlyerLib.getInstance().stopTracking(true, getContext());
        }

        if (com.facebook.FacebookSdk.isInitialized()) {
            try {
                com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(false);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Relaunches AppsFlyer tracking only when tracking is currently stopped, so calling it while
     * tracking is active does nothing.
     */
    public void startAttribution() {
        if (AppsFlyerLib.getInstance() != null && AppsFlyerLib.getInstance().isTrackingStopped()) {
            AppsFlyerLib.getInstance().trackAppLaunch(getContext(), "YOUR_APPSFLYER_DEV_KEY");
        }
    }

    public boolean isDarkMode(Context context) {
        // When the default night mode is 2, this returns true without looking at the configuration.
        if (androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode() == 2)
            return true;

        // Otherwise the night bits of the context's current configuration decide; an undefined
        // night mode counts as not dark.
        switch (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }

        return false;
    }

    /**
     * Builds the singleton and sets up SDKs only on the first call; later calls ignore their
     * argument and return the existing instance.
     */
    public static AppController init(Application application) {
        if (instance == null) {
            // Assigned first because every following step reaches the context through getContext,
            // which returns null until instance is set.
            instance = new AppController(application);

            com.facebook.drawee.backends.pipeline.Fresco.initialize(AppController.getContext());

            try {
                new WebView(AppController.getContext());
            } catch (Exception ignored) {
            }

            // Errors that RxJava cannot deliver to any subscriber go to CrashReporter.
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(CrashReporter.instance);

            instance.billing = new Billing(AppController.getContext(), new BillingPublicKeyProvider(instance));

            instance.activityTracker = new ActivityTracker();

            AppController.getApplication().registerActivityLifecycleCallbacks(instance.activityTracker);

            AppLifecycleTracker lifecycleTracker = new AppLifecycleTracker();

            // The lifecycle tracker is both added to the activity tracker's callbacks list and
            // registered directly with the Application.
            instance.activityTracker.callbacks.add(lifecycleTracker);

            AppController.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);

            instance.logger = new CrashLogBuffer(AppController.getContext());

            com.google.firebase.FirebaseApp.initializeApp(AppController.getContext());

            Context analyticsContext = AppController.getContext();
            // Each shared logger and manager below is created only if not already set and a
            // context exists, so one created earlier is kept.
            if (FirebaseOnceLogger.instance == null && analyticsContext != null) {
                FirebaseOnceLogger.instance = new FirebaseOnceLogger(analyticsContext);
            }

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            Context picassoContext = AppController.getContext();
            if (picassoContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context applicationContext = picassoContext.getApplicationContext();
            com.squareup.picasso.OkHttp3Downloader downloader = new com.squareup.picasso.OkHttp3Downloader(applicationContext);
            com.squareup.picasso.LruCache cache = new com.squareup.picasso.LruCache(applicationContext);
            Picasso picasso = new Picasso.Builder(applicationContext).downloader(downloader).memoryCache(cache).build();
            // Fails if the singleton is already set, so this must be the first place the singleton is
            // installed.
            Picasso.setSingletonInstance(picasso);

            // Branch setup: the key comes from manifest meta-data, then from string resources
            Context branchContext = AppController.getContext();
            Branch.getAutoInstance(branchContext);

            Application eventsApplication = AppController.getApplication();
            if (UserEventTracker.instance == null && eventsApplication != null) {
                UserEventTracker.instance = new UserEventTracker(eventsApplication.getApplicationContext());
            }
            Application statsApplication = AppController.getApplication();
            if (StatsManager.instance == null && statsApplication != null) {
                StatsManager.instance = new StatsManager(statsApplication.getApplicationContext());
            }

            SharedPreferences preferences = AppController.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);

            // Analytics counts as allowed when the user never stored gdpr_analytics_enabled; only
            // an explicit false keeps attribution and Facebook auto logging off.
            if (preferences.getBoolean("gdpr_analytics_enabled", true)) {
                instance.startAttribution();

                if (com.facebook.FacebookSdk.isInitialized()) {
                    try {
                        com.facebook.FacebookSdk.setAutoLogAppEventsEnabled(true);
                    } catch (Exception ignored) {
                    }
                }
            }

            // One-time step: the guard flag is written first, so this block runs on the first
            // launch that reaches it and never again.
            if (!preferences.getBoolean("extended_area_forced_set", false)) {
                preferences.edit().putBoolean("extended_area_forced_set", true).apply();
                // Only an existing non-zero double_tap_mode is rewritten: a stored 1 becomes 2, a
                // stored 0 stays 0, and an absent key stays absent.
                if (preferences.contains("double_tap_mode") && preferences.getInt("double_tap_mode", 2) != 0)
                    preferences.edit().putInt("double_tap_mode", 2).apply();
            }

            MigrationScheduler migrationScheduler = new MigrationScheduler(AppController.getContext());
            // A STORAGE_VERSION other than 1, including none stored (read as 0), hooks the
            // migration scheduler into the activity callbacks.
            if (migrationScheduler.preferences.preferences.getInt("STORAGE_VERSION", 0) != 1) {
                instance.activityTracker.callbacks.add(migrationScheduler);
            }
        }

        return instance;
    }
}
