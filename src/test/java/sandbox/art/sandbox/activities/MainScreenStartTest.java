/*
 * Checks the app's start and lifecycle against the host's backend. The first launch makes one
 * account and lists every board with a loaded preview, and a pause over the splash keeps the same
 * pulse animator. After a 401 a new token is fetched, a crash is reported before going to the
 * earlier handler, and a return from the background restarts the main screen only past five
 * minutes. boardsListed reads the board count from the CollectionAdapter lists in the view tree.
 * ShadowEndlessValueAnimator is installed for every test here through Config.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.api.client.ApiClient;
import app.board.preview.CollectionAdapter;
import app.boards.CommonPreferences;
import app.core.AppController;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowEndlessValueAnimator;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandbox.application.SBApplication;

/** The app's start against the backend stand-in: the main screen, the account, crashes, the return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowEndlessValueAnimator.class)
public class MainScreenStartTest {

    private AppHost host;

    @Before
    public void startHost() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void stopHost() throws Exception {
        host.stop();
    }

    @Test
    public void startsAtTheMainScreenWithAnAnonymousAccountAndTheServersBoards() throws Exception {
        MainScreenActivity activity = host.launch().get();
        View root = activity.getWindow().getDecorView();
        // The wait asks for at least as many boards as the backend serves; the equality assert
        // below then rules out extras.
        AppHost.idleUntil(() -> boardsListed(root) >= host.backend.boards.size());

        // One account means the start registered the anonymous account exactly once.
        assertEquals(1, host.backend.accounts.size());
        assertEquals(host.backend.boards.size(), boardsListed(root));
        // Page 1 of the pager is expected to be the boards feed; the cast fails the test
        // otherwise.
        app.ui.callbacks.HintsBoardsFragment feed = (app.ui.callbacks.HintsBoardsFragment) activity.pagerAdapter.getItem(1);
        // Each card shows the board's preview, loaded from the server.
        for (StandInBoard board : host.backend.boards) {
            // Each pass has its own board variable, so the lambda can capture it; each preview
            // must become a BitmapDrawable.
            AppHost.idleUntil(() -> feed.findViewHolderById(board.id).grayScaleImage.getDrawable() != null);
            assertTrue(feed.findViewHolderById(board.id).grayScaleImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
    }

    private static int boardsListed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CollectionAdapter) {
            // A matching list returns its adapter's board count without descending further.
            return ((CollectionAdapter) ((RecyclerView) view).getAdapter()).getBoardsCount();
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            // The largest count among the children wins, so an empty list elsewhere does not hide
            // a filled one; a leaf view gives 0.
            count = Math.max(count, boardsListed(((ViewGroup) view).getChildAt(i)));
        }
        return count;
    }

    @Test
    public void aPauseBeforeTheFirstStopLeavesOneSplashPulse() throws Exception {
        ActivityController<MainScreenActivity> controller = host.launch();
        ValueAnimator pulse = controller.get().splashAnimator;
        assertNotNull(pulse);
        // A dialog over the splash, such as a permission request.
        controller.pause().resume();

        // assertSame shows the resume kept the running animator rather than creating a second one.
        assertSame(pulse, controller.get().splashAnimator);
    }

    @Test
    public void fetchesANewTokenAfterA401() throws Exception {
        host.launch();
        AppHost.idleUntil(() -> !host.backend.tokens.isEmpty());
        // The old keys are copied before the clear, since a map's keySet is a live view of it.
        List<String> before = new ArrayList<>(host.backend.tokens.keySet());
        // With its tokens cleared, the backend answers the next restricted call with 401.
        host.backend.tokens.clear();

        // Both subscribe callbacks ignore the outcome; only what reaches the backend is checked.
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).requestRestrictedApi((api, error) ->
                api.getDeviceState().subscribe(state -> { }, failure -> { }));
        AppHost.idleUntil(() -> !host.backend.tokens.isEmpty());

        // Exactly one new token, not among the old keys, plus a report naming the 401.
        assertEquals(1, host.backend.tokens.size());
        assertFalse(before.contains(host.backend.tokens.keySet().iterator().next()));
        assertTrue(host.backend.reports.stream().anyMatch(report -> report.text().contains("Error 401")));
    }

    @Test
    public void reportsACrashThenHandsItToThePreviousHandler() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // Set before installCrashHandler so the handler it installs has a previous one to hand
        // crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handed.add(error));
        ((SBApplication) RuntimeEnvironment.getApplication()).installCrashHandler();

        RuntimeException crash = new RuntimeException("board file missing");
        // The installed handler is called directly on the test thread instead of throwing, so the
        // test keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        AppHost.idleUntil(() -> !handed.isEmpty());

        // The same Throwable object reaches the previous handler, and the first report carries its
        // message.
        assertSame(crash, handed.get(0));
        assertTrue(host.backend.reports.get(0).text().contains("board file missing"));
    }

    @Test
    public void comesBackAtTheMainScreenOnlyAfterFiveMinutesAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainScreenActivity> controller = host.launch();
        // Drains the intents the launch started, so later reads see only what restart starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the launch's own starts
        }
        controller.pause().stop();
        // 60 000 ms is one minute away, under the five-minute limit, so the restart starts
        // nothing.
        CommonPreferences.getInstance().preferences.edit()
                .putLong("APP_BACKGROUND_MODE_TIME", System.currentTimeMillis() - 60_000L).commit();
        controller.restart();
        assertNull(shadowOf(app).getNextStartedActivity());

        controller.pause().stop();
        // 301 000 ms is five minutes and one second, just past the limit, so the restart
        // relaunches the main screen with FLAG_ACTIVITY_CLEAR_TASK, which clears the task's
        // existing activities.
        CommonPreferences.getInstance().preferences.edit()
                .putLong("APP_BACKGROUND_MODE_TIME", System.currentTimeMillis() - 301_000L).commit();
        controller.restart();

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
