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
import app.ui.Analytics2;

/**
 * Process-wide holder, created once by init(). Most of the static helpers return null or do
 * nothing before init has run.
 */
public class AppController {

    @SuppressLint("StaticFieldLeak")
    public static AppController instance;

    public Application application;
    public Billing billing;
    public CrashLogBuffer logger;
    public ActivityTracker activityTracker;

    public AppController(Application application) {
        this.application = application;
    }

    /**
     * Calls made before init creates the logger are dropped silently, and null messages are
     * ignored. Every accepted line is saved immediately.
     */
    public static void log(String s) {
        if (instance != null && instance.logger != null) {
            CrashLogBuffer logger = instance.logger;
            synchronized (logger) {
                if (s != null) {
                    // Keep only the last 3000 characters of the log
                    if (logger.buffer.length() > 3000) {
                        StringBuffer buffer = logger.buffer;
                        buffer.delete(0, buffer.length() - 3000);
                        logger.buffer.insert(0, "...");
                    }
                    logger.buffer.append(System.currentTimeMillis()).append(" ").append(s).append("\n");
                    logger.save();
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
     * If the context is null or the package lookup fails, the exception is caught and the method
     * returns false.
     */
    public static boolean isFirstInstall() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).firstInstallTime
                    == getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).lastUpdateTime;
        } catch (Exception e) {
            m.a.a_2.c(e);
            return false;
        }
    }

    public void stopAttribution() {
        // stopTracking is called only while tracking is running.
        if (AppsFlyerLib.getInstance() != null && !AppsFlyerLib.getInstance().isTrackingStopped()) {
            AppsFlyerLib.getInstance().stopTracking(true, getContext());
        }

        if (e.c.e_2.d()) {
            try {
                e.c.e_2.h(false);
            } catch (Exception ignored) {
            }
        }

    }

    public void startAttribution() {
        // trackAppLaunch is called only when tracking is stopped, so repeated calls do not
        // relaunch it.
        if (AppsFlyerLib.getInstance() != null && AppsFlyerLib.getInstance().isTrackingStopped()) {
            AppsFlyerLib.getInstance().trackAppLaunch(getContext(), "YOUR_APPSFLYER_DEV_KEY");
        }
    }

    public boolean isDarkMode(Context context) {
        // When b.b.c.j_2.a is 2, this returns true without looking at the configuration.
        if (b.b.c.j_2.a == 2)
            return true;

        switch (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
        }

        // An undefined night mode counts as light.
        return false;
    }

    /**
     * Only the first call builds anything, and later calls just return the existing instance. The
     * order matters: instance must be set before getContext() can return a context.
     */
    public static AppController init(Application application) {
        if (instance == null) {
            instance = new AppController(application);

            e.c.c0.b.a.b_2.a(AppController.getContext());

            // Failures are ignored so that startup continues without a WebView.
            try {
                new WebView(AppController.getContext());
            } catch (Exception ignored) {
            }

            g.c.i0.a_2.a = CrashReporter.instance;

            instance.billing = new Billing(AppController.getContext(), new BillingPublicKeyProvider(instance));

            instance.activityTracker = new ActivityTracker();

            // Registered before LifecycleTracker, so the activity tracker receives each lifecycle
            // event first.
            AppController.getApplication().registerActivityLifecycleCallbacks(instance.activityTracker);

            LifecycleTracker lifecycleTracker = new LifecycleTracker();

            instance.activityTracker.callbacks.add(lifecycleTracker);

            AppController.getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);

            // Until this line, log() discards messages.
            instance.logger = new CrashLogBuffer(AppController.getContext());

            e.e.c.c_2.e(AppController.getContext());

            Context analyticsContext = AppController.getContext();
            if (Analytics2.instance == null && analyticsContext != null) {
                Analytics2.instance = new Analytics2(analyticsContext);
            }

            // A policy built with nothing enabled replaces any existing VM policy, so no VM
            // violations are detected.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            Context picassoContext = AppController.getContext();
            if (picassoContext == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            Context applicationContext = picassoContext.getApplicationContext();
            e.k.a.p downloader = new e.k.a.p(applicationContext);
            e.k.a.n cache = new e.k.a.n(applicationContext);
            e.k.a.r service = new e.k.a.r();
            Picasso.d_2 transformer = Picasso.d_2.a;
            e.k.a.w stats = new e.k.a.w(cache);
            e.k.a.i_2 dispatcher = new e.k.a.i_2(applicationContext, service, Picasso.o, downloader, cache, stats);
            Picasso picasso = new Picasso(applicationContext, dispatcher, cache, null, transformer, null, stats, null, false, false);
            // Fails if Picasso.p is already set, so this must be the first place the singleton is
            // installed.
            synchronized (Picasso.class) {
                if (Picasso.p != null) {
                    throw new IllegalStateException("Singleton instance already exists.");
                }
                Picasso.p = picasso;
            }

            // Branch setup: the key comes from manifest meta-data, then from string resources
            Context branchContext = AppController.getContext();
            Branch.v_2 = true;
            Branch.x_2 = Branch.CUSTOM_REFERRABLE_SETTINGS.USE_DEFAULT;
            boolean testModeOff = !g.a.b.i_2.a(branchContext);
            // Configures Branch only if no instance exists yet.
            if (Branch.u == null) {
                Branch.u = new Branch(branchContext.getApplicationContext());
                boolean testMode = g.a.b.i_2.a(branchContext);
                g.a.b.i_2.a = testModeOff ? false : testMode;
                String branchKey;
                if (TextUtils.isEmpty(null)) {
                    String keyName;
                    // In test mode the test key is read first, with the live key as a fallback.
                    // Lookup order: manifest meta-data, then a string resource with the same name,
                    // then the "io.branch.apiKey" resource.
                    if (g.a.b.i_2.a) {
                        keyName = "io.branch.sdk.BranchKey.test";
                    } else {
                        keyName = "io.branch.sdk.BranchKey";
                    }
                    branchKey = null;
                    try {
                        // 128 is PackageManager.GET_META_DATA. Without it, metaData is not filled
                        // in.
                        ApplicationInfo applicationInfo = branchContext.getPackageManager()
                                .getApplicationInfo(branchContext.getPackageName(), 128);
                        Bundle metaData = applicationInfo.metaData;
                        if (metaData != null) {
                            branchKey = metaData.getString(keyName);
                            if (branchKey == null && g.a.b.i_2.a) {
                                branchKey = applicationInfo.metaData.getString("io.branch.sdk.BranchKey");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (TextUtils.isEmpty(branchKey)) {
                        try {
                            Resources resources = branchContext.getResources();
                            branchKey = resources.getString(resources.getIdentifier(keyName, "string",
                                    branchContext.getPackageName()));
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    branchKey = null;
                }
                boolean keyChanged;
                if (TextUtils.isEmpty(branchKey)) {
                    String apiKey = null;
                    try {
                        Resources resources = branchContext.getResources();
                        apiKey = resources.getString(resources.getIdentifier("io.branch.apiKey", "string",
                                branchContext.getPackageName()));
                    } catch (Exception ignored) {
                    }
                    if (!TextUtils.isEmpty(apiKey)) {
                        keyChanged = Branch.u.b.C(apiKey);
                    } else {
                        g.a.b.p.a("Warning: Please enter your branch_key in your project's Manifest file!");
                        // With no key found, a warning is logged and "bnc_no_value" is stored
                        // instead.
                        keyChanged = Branch.u.b.C("bnc_no_value");
                    }
                } else {
                    keyChanged = Branch.u.b.C(branchKey);
                }
                // The reset runs only when C reports that the stored key changed.
                if (keyChanged) {
                    Branch.u.i.clear();
                    Branch.u.f.a();
                }
                Branch.u.d = branchContext.getApplicationContext();
                if (branchContext instanceof Application) {
                    Branch.v_2 = true;
                    Branch branch = Branch.u;
                    Application branchApplication = (Application) branchContext;
                    try {
                        Branch.b_2 callbacks = branch.new b_2(null);
                        branchApplication.unregisterActivityLifecycleCallbacks(callbacks);
                        branchApplication.registerActivityLifecycleCallbacks(callbacks);
                        Branch.w = true;
                    } catch (NoSuchMethodError | NoClassDefFoundError e) {
                        Branch.w = false;
                        Branch.v_2 = false;
                        g.a.b.p.a("BranchApp class can be used only with API level 14 or above. Please make sure your minimum API level supported is 14. If you wish to use API level below 14 consider calling getInstance(Context) instead.");
                    }
                }
            }

            Application eventsApplication = AppController.getApplication();
            // The singletons are created only when they are absent and an application exists.
            if (UserEventTracker.instance == null && eventsApplication != null) {
                UserEventTracker.instance = new UserEventTracker(eventsApplication.getApplicationContext());
            }
            Application statsApplication = AppController.getApplication();
            if (StatsManager.instance == null && statsApplication != null) {
                StatsManager.instance = new StatsManager(statsApplication.getApplicationContext());
            }

            SharedPreferences preferences = AppController.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);

            // Attribution starts unless the user has turned analytics off. The default is on.
            if (preferences.getBoolean("gdpr_analytics_enabled", true)) {
                instance.startAttribution();

                if (e.c.e_2.d()) {
                    try {
                        e.c.e_2.h(true);
                    } catch (Exception ignored) {
                    }
                }
            }

            // Runs once: the flag is written before the adjustment. A stored double_tap_mode other
            // than 0 is forced to 2, while 0 or a missing value is left as is.
            if (!preferences.getBoolean("extended_area_forced_set", false)) {
                preferences.edit().putBoolean("extended_area_forced_set", true).apply();
                if (preferences.contains("double_tap_mode") && preferences.getInt("double_tap_mode", 2) != 0)
                    preferences.edit().putInt("double_tap_mode", 2).apply();
            }

            MigrationScheduler migrationScheduler = new MigrationScheduler(AppController.getContext());
            // A missing STORAGE_VERSION reads as 0, so migration is scheduled for any value other
            // than 1.
            if (migrationScheduler.appPreferences.preferences.getInt("STORAGE_VERSION", 0) != 1) {
                instance.activityTracker.callbacks.add(migrationScheduler);
            }
        }

        return instance;
    }
}
