/*
 * Robolectric tests that open the appearance screen from settings, tap one of its rows, pick an
 * option in the dialog that opens, and check what was stored. The dark theme test also checks the
 * restart that follows: once resumed, the main screen starts MainRunnerActivity, which starts
 * MainScreenActivity again. Tear-down resets AppCompatDelegate's default night mode because a test
 * may change it.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.image.AppUtils;
import sandbox.art.sandbox.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AppearanceActivityTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
        // The default night mode is static, process-wide state, so the dark mode chosen in one
        // test would otherwise carry into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void darkThemeRecreatesTheMainScreen() throws Exception {
        ActivityController<MainScreenActivity> main = host.launch();
        // Waits until the server in AppHost holds at least one token before the settings button is
        // tapped.
        AppHost.idleUntil(() -> host.backend.tokens.size() > 0);
        main.get().findViewById(sandbox.art.sandboyksksb.R.id.setting_button).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        AppHost.idleUntil(() -> settings.adapter != null);
        // The main screen is paused and stopped now so that restart().resume() below runs the path
        // of returning to it after the theme changed.
        main.pause().stop();
        // Row 11 of the settings list starts the appearance screen, which is read from the next
        // started activity.
        SettingsScreen.click(settings, 11);
        AppearanceActivity appearance = Robolectric.buildActivity(AppearanceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // Row 0, option 2: the asserts expect stored theme mode 2 and MODE_NIGHT_YES.
        choose(appearance, 0, 2);
        // Advances the main looper by 60 ms so that work posted with a delay after the choice runs
        // before the asserts.
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);

        assertEquals(2, AppUtils.getSyncStore(RuntimeEnvironment.getApplication()).getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // On resume the main screen starts MainRunnerActivity, and that activity in turn starts
        // MainScreenActivity.
        main.restart().resume();
        Intent runner = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MainRunnerActivity.class.getName(), runner.getComponent().getClassName());
        MainRunnerActivity trampoline = Robolectric.buildActivity(MainRunnerActivity.class, runner).setup().get();
        assertEquals(MainScreenActivity.class.getName(),
                shadowOf(trampoline).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compactViewModeGivesThreeColumns() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        SettingsScreen.click(settings, 11);
        AppearanceActivity appearance = Robolectric.buildActivity(AppearanceActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        // Row 1, option 1: the grid settings should then hold view mode 3, and the option's
        // maxCount should read 1.
        choose(appearance, 1, 1);

        assertEquals(3, AppUtils.getGridSettings(RuntimeEnvironment.getApplication()).getViewMode());
        assertEquals(1, appearance.viewModeOption.maxCount.intValue());
    }

    /**
     * Measures and lays out the list at 1080x1920 so its rows get view holders, because
     * findViewHolderForAdapterPosition returns null for an unlaid position. It then taps the row
     * at position row and clicks item option in the latest dialog.
     */
    static void choose(AppearanceActivity appearance, int row, int option) throws Exception {
        RecyclerView list = appearance.list;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ((AlertDialog) SettingsScreen.dialog()).getListView().performItemClick(null, option, option);
        // The condition is already true, so the call is here only for the looper work that
        // idleUntil runs before it returns.
        AppHost.idleUntil(() -> true);
    }
}
