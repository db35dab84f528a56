/*
 * Exercises the main screen's toolbar search. setUp launches the screen, waits for the search view
 * and expands its menu item. A submitted query shows the filtered list in place of the pager. An
 * empty query fills the suggestion adapter with trending terms and runs no board search. terms
 * reads the term column of each suggestion row.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

/** The toolbar search of the main screen: trending terms and results. */
@RunWith(RobolectricTestRunner.class)
public class SearchBoardsTest {

    AppHost host;
    MainScreenActivity activity;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        activity = host.launch().get();
        // searchView is not yet set when the launch returns, so the wait comes before the menu
        // item is expanded.
        AppHost.idleUntil(() -> activity.searchView != null);
        activity.searchMenuItem.expandActionView();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void searchListsMatchingBoards() throws Exception {
        // Passing true submits the query as well as setting it.
        activity.searchView.setQuery("rings", true);
        View results = activity.findViewById(R.id.filteredBoards);
        AppHost.idleUntil(() -> activity.boardsListFragment.adapter.getBoardsCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        // Exactly one board matches, and it is the RINGS board.
        assertEquals(1, activity.boardsListFragment.adapter.getBoardsCount());
        assertTrue(activity.boardsListFragment.adapter.findBoardById(StandInBoard.RINGS) != null);
    }

    @Test
    public void emptyTermShowsTrendingAndSearchesNothing() throws Exception {
        activity.searchView.setQuery("", true);
        AppHost.idleUntil(() -> activity.searchAdapter.getCount() > 0);
        assertTrue(terms().containsAll(listOf("heart", "rings", "pyramid")));
        // About 500 ms of idling with real 20 ms sleeps gives any delayed search time to fire;
        // none should, so the list stays empty and lastQuery stays null.
        for (int i = 0; i < 25; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, activity.boardsListFragment.adapter.getBoardsCount());
        assertEquals(null, activity.boardsListFragment.lastQuery);
    }

    List<String> terms() {
        List<String> terms = new ArrayList<>();
        for (int i = 0; i < activity.searchAdapter.getCount(); i++) {
            // Each item is a cursor on row i; the term column is looked up by name.
            android.database.Cursor cursor = (android.database.Cursor) activity.searchAdapter.getItem(i);
            terms.add(cursor.getString(cursor.getColumnIndex("term")));
        }
        return terms;
    }

    static List<String> listOf(String... items) {
        return java.util.Arrays.asList(items);
    }
}
