/*
 * Drives the app's messaging service by hand: one test passes it a new token and waits until the
 * host's backend has recorded a device-token request that carries that token. The other test moves
 * the launched screen through pause and stop, registers a badge receiver on the shadow package
 * manager, and delivers a data message whose badge value is "4". It then reads the badge count
 * back from the broadcasts the application sent. Each test gets a host that is started before it
 * and stopped after it.
 */
package sandbox.art.sandbox.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sandbox.art.sandbox.AppHost;

/** The messaging SDK's callbacks: a new token and a data message with a badge. */
@RunWith(RobolectricTestRunner.class)
public class SBFirebaseMessagingServiceTest {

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
    public void newTokenReachesTheServer() throws Exception {
        host.launch();
        Robolectric.buildService(SBFirebaseMessagingService.class).create().get().onNewToken("token-1");
        // Waits for the first token request; the next line then rules out a second one.
        AppHost.idleUntil(() -> !host.backend.deviceTokens.isEmpty());
        assertEquals(1, host.backend.deviceTokens.size());
        assertTrue(host.backend.deviceTokens.get(0).fields.containsValue("token-1"));
    }

    @Test
    public void messageInBackgroundSetsTheBadge() throws Exception {
        // The device's launcher, which takes the badge broadcasts.
        ComponentName launcher = new ComponentName("com.example.home", "com.example.home.BadgeReceiver");
        // Gives the shadow package manager a receiver whose filter matches the badge-count action.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addReceiverIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForReceiver(launcher, filter);

        host.launch().pause().stop();
        Thread.sleep(5);
        Bundle data = new Bundle();
        data.putString("badge", "4");
        data.putString("dateCreateGMT", String.valueOf(System.currentTimeMillis()));
        Robolectric.buildService(SBFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppHost.idleUntil(() -> true);

        // Stays -1 when no broadcast carries badge_count, and the assertion then fails. When
        // several broadcasts carry it, the last one wins.
        int badge = -1;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (sent.hasExtra("badge_count")) {
                badge = sent.getIntExtra("badge_count", -1);
            }
        }
        // The message sends the badge as the string "4", so the broadcast is expected to carry the
        // integer 4.
        assertEquals(4, badge);
    }
}
