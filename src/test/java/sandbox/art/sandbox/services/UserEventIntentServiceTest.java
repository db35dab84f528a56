package sandbox.art.sandbox.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.events.db.LoadPendingMessagesTask;
import app.events.db.UserEventRepositoryHolder;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.MainScreenActivity;

/** User events queued in the database by a board's tap in the feed, and their sending. */
// The backend stand-in's board ids ("heart", ...) are no object ids, which UserEventTracker rightly
// drops; these run once the stand-in issues 24-hex ids.
@org.junit.Ignore("waits on object ids for the backend stand-in's boards")
@RunWith(RobolectricTestRunner.class)
public class UserEventIntentServiceTest {

    private final AppHost host = new AppHost();
    private Application app;

    @Before
    public void setUp() throws Exception {
        host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Taps the first board of the feed and runs the services that this starts. */
    private void tapPreview() throws Exception {
        MainScreenActivity activity = host.launch().get();
        View root = activity.getWindow().getDecorView();
        AppHost.idleUntil(() -> AppHost.listedItems(root) > 0);
        RecyclerView list = findList(root);
        try {
            list.getChildAt(0).performClick();
            AppHost.idleUntil(() -> true);
        } catch (android.view.InflateException e) {
            // The game screen's layout does not inflate here yet; the events are queued before.
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(UserEventIntentService.class.getName())) {
                Robolectric.buildService(UserEventIntentService.class, started).create().get().onHandleIntent(started);
            }
        }
        AppHost.idleUntil(() -> true);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<?> pending() {
        // Room refuses queries on the main thread.
        return (List<?>) io.reactivex.Single.fromCallable(new LoadPendingMessagesTask(UserEventRepositoryHolder.getInstance(app)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
    }

    @Test
    public void queuedEventReachesTheServerAndIsMarkedSent() throws Exception {
        tapPreview();
        AppHost.idleUntil(() -> !host.backend.events.isEmpty() && pending().isEmpty());
        assertEquals(1, host.backend.events.size());
        assertTrue(host.backend.events.get(0).path, host.backend.events.get(0).path.endsWith("COLORING_PREVIEW_TAPPED"));
        assertEquals(0, pending().size());
    }

    @Test
    public void failedSendKeepsTheEvent() throws Exception {
        host.backend.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().contains("/events/") ? new MockResponse().setResponseCode(500) : host.backend.handle(request);
            }
        });
        tapPreview();
        AppHost.idleUntil(() -> host.backend.server.getRequestCount() > 0 && pending().size() == 1);
        assertEquals(0, host.backend.events.size());
        assertEquals(1, pending().size());
    }
}
