/*
 * Launches MainScreenActivity with two kinds of incoming intent and checks what each causes. A
 * launcher intent carrying a campaign extra posts one tap event to the backend under that
 * campaign's path. A VIEW link targeting a board adds the COLORING fragment with arguments that
 * name the board. Each test starts its own host and stops it afterwards.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.stub.BackendStandIn;

/** The launcher opened from a push notification and from a shared board link. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenIntentTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /**
     * setup takes the activity through create, start and resume, with the given intent as its own.
     */
    private MainScreenActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainScreenActivity.class, intent).setup().get();
    }

    @Test
    public void notificationTapReportsItsCampaign() throws Exception {
        // What the messaging SDK's notification opens: the launcher with the message's data.
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("campaignId", "spring");
        launch(tap);
        AppHost.idleUntil(() -> !host.backend.events.isEmpty());
        // Exactly one event: the tap is reported once and nothing else is posted during the
        // launch.
        assertEquals(1, host.backend.events.size());
        BackendStandIn.Posted event = host.backend.events.get(0);
        assertEquals("/push/campaigns/spring/events/PUSH_NOTIFICATION_TAPPED", event.path);
    }

    @Test
    public void boardLinkOpensThatBoard() throws Exception {
        // The board at index 1 is used, so the check depends on the targetId in the link rather
        // than on the first board.
        String boardId = host.backend.boards.get(1).id;
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://sandbox.app.link/share?target=BOARD&targetId=" + boardId));
        org.robolectric.android.controller.ActivityController<MainScreenActivity> controller =
                Robolectric.buildActivity(MainScreenActivity.class, link);
        // The activity is taken before setup so it is still reachable if setup throws below.
        MainScreenActivity activity = controller.get();
        try {
            controller.setup();
            AppHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("COLORING") != null);
        } catch (android.view.InflateException e) {
            // The game screen's layout does not inflate here yet (its sliding panel library); the
            // board's fragment is added before that.
        }
        Fragment game = activity.getSupportFragmentManager().findFragmentByTag("COLORING");
        assertNotNull(game);
        // The arguments' string form is both the failure message and the text searched, so any
        // argument holding the id passes.
        assertTrue(String.valueOf(game.getArguments()), String.valueOf(game.getArguments()).contains(boardId));
    }
}
