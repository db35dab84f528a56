package sandbox.art.sandbox.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.db.LoadPendingMessagesTask;
import app.events.db.UserEventRepositoryHolder;
import app.ui.callbacks.HintsBoardsFragment;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandbox.stub.StandInBoard;

@RunWith(RobolectricTestRunner.class)
public class UserEventIntentServiceTest {

    /** The messages still to send, read off the main thread as Room requires. */
    static List<?> pending(Application app) {
        return (List<?>) io.reactivex.Single.fromCallable(new LoadPendingMessagesTask(UserEventRepositoryHolder.getInstance(app)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
    }

    /** Handles the intent on a worker thread, as an IntentService does. */
    static void handle(Intent intent) throws InterruptedException {
        UserEventIntentService service = Robolectric.buildIntentService(UserEventIntentService.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        worker.join();
    }

    /** Taps the heart board's preview in the feed and handles the services that the tap starts. */
    static Application tapPreview(AppHost host) throws Exception {
        MainScreenActivity activity = host.launch().get();
        HintsBoardsFragment feed = (HintsBoardsFragment) activity.pagerAdapter.getItem(1);
        AppHost.idleUntil(() -> feed.findViewHolderById(StandInBoard.HEART) != null);
        feed.findViewHolderById(StandInBoard.HEART).itemView.performClick();

        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(UserEventIntentService.class.getName())) {
                handle(intent);
                // The tap's event is queued or sent before the next intent runs.
                if (intent.getAction().endsWith(".add_event")) {
                    AppHost.idleUntil(() -> !host.backend.events.isEmpty() || !host.backend.refusedEvents.isEmpty()
                            || !pending(app).isEmpty());
                }
            }
        }
        return app;
    }

    /**
     * Tapping a feed board's preview queues its event in the Room database, and the sync sends it to
     * the server and marks it processed, so a second sync sends nothing.
     */
    @Test
    public void aTappedPreviewIsStoredThenSentOnce() throws Exception {
        AppHost host = new AppHost().start();
        Application app = tapPreview(host);
        AppHost.idleUntil(() -> pending(app).isEmpty());
        assertEquals(1, host.backend.events.size());
        BackendStandIn.Posted sent = host.backend.events.get(0);
        assertEquals("PUT", sent.method);
        assertTrue(sent.path, sent.path.startsWith("/hints/" + StandInBoard.HEART + "/events/"));
        assertTrue(sent.fields.get("properties"), sent.fields.get("properties").contains("feed"));

        Intent sync = new Intent(app, UserEventIntentService.class).setAction("sandbox.art.sandbox.services.user_event.sync");
        handle(sync);
        Thread.sleep(1000);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, host.backend.events.size());
        host.stop();
    }

    /** A send that the server refuses leaves the event pending, and the next sync sends it. */
    @Test
    public void aFailedSendKeepsTheEventPending() throws Exception {
        AppHost host = new AppHost().start();
        host.backend.failEvents = true;
        Application app = tapPreview(host);
        Intent sync = new Intent(app, UserEventIntentService.class).setAction("sandbox.art.sandbox.services.user_event.sync");
        handle(sync);
        AppHost.idleUntil(() -> !host.backend.refusedEvents.isEmpty());
        assertEquals(1, pending(app).size());
        assertTrue(host.backend.events.isEmpty());

        host.backend.failEvents = false;
        handle(sync);
        AppHost.idleUntil(() -> pending(app).isEmpty());
        assertEquals(1, host.backend.events.size());
        host.stop();
    }
}
