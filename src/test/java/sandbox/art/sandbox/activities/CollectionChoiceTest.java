/*
 * Robolectric test that adds a feed board to a new collection through the board's swipe menu and
 * the CollectionChoiceActivity that the menu's first row starts. Typing a name and sending the
 * done action makes the chooser finish. The test then finds the CollectionSyncIntentService
 * request among the started services, runs it by hand, and checks what the server in AppHost
 * received. A chooser opened for a second board must list the new collection exactly once.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.callbacks.HintsBoardsFragment;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.services.CollectionSyncIntentService;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/** A board added from the feed's swipe menu to a new collection, synced to the server. */
@RunWith(RobolectricTestRunner.class)
public class CollectionChoiceTest {

    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void boardAddedToNewCollectionIsSynced() throws Exception {
        MainScreenActivity activity = host.launch().get();
        HintsBoardsFragment feed = activity.pagerAdapter.page1Fragment;
        // Waits until the feed has bound at least one board, since the chooser helper looks the
        // board up in the adapter.
        AppHost.idleUntil(() -> feed.adapter != null && feed.adapter.getBoardsCount() > 0);
        CollectionChoiceActivity choice = chooser(activity, feed, StandInBoard.HEART);
        choice.addCollection.setText("Favourites");
        // The done action on the name field submits the typed name, creating the collection with
        // the board in it.
        choice.addCollection.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppHost.idleUntil(choice::isFinishing);
        assertTrue(choice.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        // Skips started services of other classes until the first collection sync request. If none
        // is found, sync is null and getAction below throws, failing the test.
        Intent sync = shadowOf(app).getNextStartedService();
        while (sync != null && (sync.getComponent() == null
                || !CollectionSyncIntentService.class.getName().equals(sync.getComponent().getClassName()))) {
            sync = shadowOf(app).getNextStartedService();
        }
        // The request is expected to carry the change action that the service handles.
        assertEquals("sandbox.art.sandbox.services.collection.change", sync.getAction());
        Robolectric.buildIntentService(CollectionSyncIntentService.class, sync).create().get().onHandleIntent(sync);
        AppHost.idleUntil(() -> !host.backend.collections.isEmpty());
        // The first value is used, as only one collection is expected on the server here.
        BackendStandIn.UserCollection sent = host.backend.collections.values().iterator().next();
        assertEquals("Favourites", sent.name);
        assertEquals(java.util.Collections.singletonList(StandInBoard.HEART), sent.boardIds);

        // The next board's chooser lists the new collection once, beside the server's suggestions.
        CollectionChoiceActivity again = chooser(activity, feed, StandInBoard.RINGS);
        // Waits until a server suggestion, an item with a template id, has arrived, so the list is
        // complete before the new collection is counted.
        AppHost.idleUntil(() -> again.collections.items.stream().anyMatch(item -> item.getTemplateId() != null));
        assertEquals(1, again.collections.items.stream().filter(item -> "Favourites".equals(item.getName())).count());
    }

    /** The board's swipe menu, its collections row, and the chooser that it starts. */
    static CollectionChoiceActivity chooser(MainScreenActivity activity, HintsBoardsFragment feed, String boardId) {
        // Turns the board id into its adapter index and then, through toDataPosition, into the
        // position that the swipe callback is given.
        int position = feed.adapter.toDataPosition(feed.adapter.indexOfBoard(feed.adapter.findBoardById(boardId)));
        feed.adapter.longClickListener.onItemSwiped(null, null, position);

        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        // Row 0 of the swipe menu must be the collections row; clicking it starts the chooser.
        assertEquals(activity.getString(R.string.collections_title), items.getAdapter().getItem(0));
        items.performItemClick(null, 0, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionChoiceActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CollectionChoiceActivity.class, next).setup().get();
    }
}
