package sandbox.art.sandbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandbox.stub.BillingServiceStandIn;

/**
 * The host's part of a run under Robolectric, shared by the start runner and the tests: the backend
 * stand-in on loopback, the store's billing service stand-in, the native library folder that a
 * device's package manager fills in (with SoLoader in its JVM test mode), and the launcher activity.
 */
public class AppHost {

    /** The host's own libwebp, which stands in for the app's native one (README: build and test). */
    public static final String HOST_LIBWEBP = "/usr/lib/"
            + (System.getProperty("os.arch").equals("amd64") ? "x86_64" : System.getProperty("os.arch"))
            + "-linux-gnu/libwebp.so.7";

    public final BackendStandIn backend = new BackendStandIn();
    public BillingServiceStandIn billing;

    /** WorkManager, as a new process's start-up provider sets it up (resetStatics dropped the last one). */
    public static void startWorkManager() {
        androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder().build());
    }

    public AppHost start() throws Exception {
        resetStatics();
        backend.start();
        System.setProperty(BackendStandIn.PROPERTY, backend.url());
        // The app's client outlives a test in this JVM; it must read this test's stand-in URL.
        Application app = RuntimeEnvironment.getApplication();
        File libs = new File(app.getFilesDir(), "lib");
        libs.mkdirs();
        app.getApplicationInfo().nativeLibraryDir = libs.getPath();
        SoLoader.setInTestMode();
        billing = new BillingServiceStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                BillingServiceStandIn.bindIntent(), BillingServiceStandIn.COMPONENT, billing);
        return this;
    }

    public void stop() throws Exception {
        try {
            backend.shutdown();
        } catch (java.io.IOException e) {
            // MockWebServer gives up after 5 s on a connection the app still holds open; the next
            // test starts its own server.
        }
    }

    /**
     * Robolectric keeps one class loader for the tests of a run, so the app's static singletons would
     * carry the last test's Application, server URL and folders into the next: a new process has none.
     */
    public static void resetStatics() throws Exception {
        String[] holders = {"app.core.AppController", "app.api.client.ApiClient", "app.image.AppUtils",
                "app.events.db.UserEventTracker", "app.events.db.UserEventRepositoryHolder", "app.stats.StatsManager",
                "app.boards.CommonPreferences", "app.core.ClientHolder", "app.ui.FirebaseOnceLogger", "app.listeners.TaggedContextWrapper",
                "io.branch.referral.Branch", "com.squareup.picasso.Picasso", "androidx.work.impl.WorkManagerImpl"};
        for (String holder : holders) {
            for (java.lang.reflect.Field field : Class.forName(holder).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // The purchase screen's tap throttle: its last tap, on the last test's clock, would drop this test's first open.
        sandbox.art.sandbox.activities.InAppActivity.clickThrottle = new app.listeners.ClickDebouncer(800);
    }

    public ActivityController<MainScreenActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainScreenActivity.class, launcher).setup();
    }

    /**
     * Idles the main looper, letting background threads run, until the condition holds (or about 60 s). The
     * looper's clock goes on with them, as a device's does, so posted delays end while a background task runs.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The most items that a visible list under the view shows. */
    public static int listedItems(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count = Math.max(count, listedItems(((ViewGroup) view).getChildAt(i)));
            }
        }
        return count;
    }
}
