/*
 * Robolectric records services that the app starts but does not run them. sync() therefore takes
 * every queued service intent off the application and runs each CollectionSyncIntentService
 * request in place, and the tests wait on it with AppHost.idleUntil until a sync has run. The test
 * saves a collection through the draft store, syncs it, opens the main screen again to find the
 * collection on the coloured page, and drives CollectionActivity through its toolbar menu,
 * checking after each step what the server in AppHost received.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.board.actions.BoardActionsTest;
import app.image.AppUtils;
import app.ui.callbacks.CollectionBoardsFragment;
import app.ui.callbacks.ColoredBoardsFragment;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.repositories.entities.BoardCollection;
import sandbox.art.sandbox.services.CollectionSyncIntentService;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/** A collection opened from the coloured page: a board taken out of it, renamed, deleted, each synced. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Runs the collection sync requests that the app started; false if there were none. */
    static boolean sync() {
        boolean ran = false;
        // Drains the whole queue: intents for other services, or with no component, are taken off
        // and dropped, so a later call never sees them.
        for (Intent sync; (sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (sync.getComponent() != null && CollectionSyncIntentService.class.getName().equals(sync.getComponent().getClassName())) {
                // Builds and creates the service, then calls onHandleIntent directly on the test
                // thread, so the sync finishes before the loop goes on.
                Robolectric.buildIntentService(CollectionSyncIntentService.class, sync).create().get().onHandleIntent(sync);
                ran = true;
            }
        }
        // True only if at least one sync ran, so idleUntil(CollectionActivityTest::sync) keeps
        // waiting until the app has started one.
        return ran;
    }

    /**
     * Compares each toolbar item's title with the string resource and performs every item that
     * matches. If no item matches, nothing happens and the test finds out only through a later
     * wait.
     */
    static void clickMenu(CollectionActivity activity, int title) {
        Menu menu = activity.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(title).equals(menu.getItem(i).getTitle().toString())) {
                ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
            }
        }
    }

    @Test
    public void collectionLosesBoardIsRenamedAndDeleted() throws Exception {
        MainScreenActivity main = host.launch().get();
        AppHost.idleUntil(() -> AppUtils.getBoardsRepository(main).getBoardIds().contains(StandInBoard.HEART));
        BoardCollection collection = new BoardCollection();
        collection.setName("Favourites");
        collection.addBoardId(StandInBoard.HEART);
        // subscribe() starts the draft-store update; the sync wait after it holds until that
        // update has led to a sync request.
        AppUtils.getDraftStore(main).update(collection).subscribe();
        AppHost.idleUntil(CollectionActivityTest::sync);
        // The app opened again: its coloured page reads the collection as the sync stored it.
        ColoredBoardsFragment colored = host.launch().get().pagerAdapter.page2Fragment;
        // Waits until the coloured page's adapter exists and lists the collection; a negative
        // index means it is not there yet.
        AppHost.idleUntil(() -> colored.adapter != null && colored.adapter.indexOfItem(collection.getId(), 3) >= 0);
        colored.adapter.recyclerView.findViewHolderForAdapterPosition(colored.adapter.indexOfItem(collection.getId(), 3)).itemView.performClick();
        Intent next = shadowOf(colored.getActivity()).getNextStartedActivity();
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class, next).setup().get();
        CollectionBoardsFragment boards = (CollectionBoardsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.boards_fragment);

        BoardActionsTest.choose(boards, StandInBoard.HEART, R.string.boards_list_action_remove_from_collection);
        // Because of &&, sync is tried only after the list is empty, so the wait holds until the
        // removal has both shown and been synced.
        AppHost.idleUntil(() -> boards.adapter.items.isEmpty() && sync());
        // The menu item titled layout_user_name leads to the title field, and layout_save then
        // saves the text set in between.
        clickMenu(activity, R.string.layout_user_name);
        activity.editTitle.setText("Best");
        clickMenu(activity, R.string.layout_save);
        AppHost.idleUntil(CollectionActivityTest::sync);
        // The server keeps collections by server id, so the one sent is looked up through the id
        // the activity's collection now holds.
        BackendStandIn.UserCollection sent = host.backend.collections.get(activity.collection.getServerId());
        assertEquals("Best", sent.name);
        assertTrue(sent.boardIds.isEmpty());

        clickMenu(activity, R.string.boards_list_action_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> activity.isFinishing() && sync());
        // Deletion shows on the server only once the sync has run, so this waits separately for
        // the server map to empty.
        AppHost.idleUntil(host.backend.collections::isEmpty);
        assertTrue(activity.isFinishing());
        assertTrue(host.backend.collections.isEmpty());
    }
}
