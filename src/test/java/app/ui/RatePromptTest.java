/*
 * Drives RatePrompt from a launched main screen. AppHost is started before and stopped after each
 * test, so every test gets fresh app statics and its own backend. One test calls showIfNeeded
 * three times and checks three things: the prompt's preferences record when it showed, the event
 * count is reset, and the review library's dialog activity gets enabled. The other test checks
 * that a review counts only when its flow completes.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void promptShowsAfterThirdColouring() throws Exception {
        MainScreenActivity activity = host.launch().get();
        for (int i = 0; i < 3; i++) {
            new RatePrompt(activity).showIfNeeded();
        }
        SharedPreferences prefs = activity.getSharedPreferences("Rate_Preference", 0);
        assertTrue(prefs.getLong("LAST_DATE_DIALOG_SHOWN", 0) > 0);
        // The -1 default tells a stored zero apart from a missing key, so this shows the count was
        // written back, not just never set.
        assertEquals(0, prefs.getInt("EVENTS_COUNT", -1));
        ComponentName wrapper = new ComponentName(activity, "com.google.android.play.core.common.PlayCoreDialogWrapperActivity");
        // The wrapper may be enabled after showIfNeeded returns, so this polls while running the
        // main looper, for up to about 60 s, before the check below.
        AppHost.idleUntil(() -> activity.getPackageManager().getComponentEnabledSetting(wrapper) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager().getComponentEnabledSetting(wrapper));
    }

    /**
     * Without the Play Store the library's review request fails, and the app counts no review; a
     * flow that completes (the library's own FakeReviewManager, as no store can be bound here) counts one.
     */
    @Test
    public void onlyACompletedReviewFlowCounts() throws Exception {
        MainScreenActivity activity = host.launch().get();
        RatePrompt prompt = new RatePrompt(activity);
        for (int i = 0; i < 3; i++) {
            prompt.showIfNeeded();
        }
        // Runs the main looper's pending work so any result of the failed request is handled
        // before nothing is asserted counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.prefs.contains("GOOGLE_EVENTS_COUNT"));

        FakeReviewManager store = new FakeReviewManager(activity);
        // The fake's requestReviewFlow task is handed straight to the listener, as the store's
        // answer would be.
        new ReviewCompleteListener(prompt, store).onComplete(store.requestReviewFlow());
        AppHost.idleUntil(() -> prompt.prefs.contains("GOOGLE_EVENTS_COUNT"));
        assertEquals(1, prompt.prefs.getInt("GOOGLE_EVENTS_COUNT", 0));
    }
}
