/*
 * Drives the purchase screen, with every board from the host's backend marked paid before each
 * test. openPurchaseScreen is the shared path: it launches the main screen, waits for a drawn paid
 * board and a token, lets two seconds pass and clicks the board. It then builds InAppActivity from
 * the captured intent and waits for its purchase inventory. paidBoard finds the board depth first
 * through the view tree, and the tests check the three prices, a buy request and a restore that
 * finds nothing. The host is started in setUp and stopped in tearDown, so each test reads fresh
 * backend lists.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.board.preview.CollectionAdapter;
import app.image.AppUtils;

import l.a.a.l.items.BoardItem;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {

    public AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        for (StandInBoard board : host.backend.boards) {
            // Adding PAID before anything launches makes each listed board report isPaid, so
            // paidBoard can use whichever board is drawn first.
            board.properties.add("PAID");
        }
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Taps the first board of the main screen; a paid board without a subscription opens the purchase screen. */
    public InAppActivity openPurchaseScreen() throws Exception {
        MainScreenActivity main = host.launch().get();
        View root = main.getWindow().getDecorView();
        // Both must hold: paidBoard stays null until the list has laid out a board, and at least
        // one token must have been issued by the backend.
        AppHost.idleUntil(() -> paidBoard(root) != null && !host.backend.tokens.isEmpty());
        // A user's tap comes a while after the start; the screen drops an open within 800 ms of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        paidBoard(root).performClick();
        // A one-element array lets the lambda keep the intent it polled, since lambdas capture
        // only effectively final locals; getNextStartedActivity removes each intent it returns, so
        // earlier starts of other activities are skipped past.
        Intent[] started = new Intent[1];
        AppHost.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && InAppActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertEquals(InAppActivity.class.getName(), started[0].getComponent().getClassName());
        // Robolectric does not run a started intent, so the screen is built from it directly and
        // sees the extras the main screen put in.
        InAppActivity screen = Robolectric.buildActivity(InAppActivity.class, started[0]).setup().get();
        // purchaseInventory is filled asynchronously and the tests read it, so the screen is
        // returned only once it is set.
        AppHost.idleUntil(() -> screen.purchaseInventory != null);
        return screen;
    }

    /** The first shown board of the stand-in's, all paid here. */
    public static View paidBoard(View view) {
        // Only a RecyclerView backed by CollectionAdapter is scanned, and only its laid-out
        // children, so a board has to be drawn to be found.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CollectionAdapter) {
            RecyclerView list = (RecyclerView) view;
            CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Holders of other types map to null; the adapter position is turned into a data
                // position before the lookup.
                Object item = holder instanceof CollectionAdapter.BoardViewHolder
                        ? adapter.getDataItem(adapter.toDataPosition(holder.getAdapterPosition())) : null;
                if (item instanceof BoardItem && ((BoardItem) item).board.isPaid()) {
                    return holder.itemView;
                }
            }
        }
        // Otherwise each child is searched in order and the first match is returned; a view that
        // is not a ViewGroup ends the loop at once and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = paidBoard(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheThreeTiersAndABuyEndsUnpaid() throws Exception {
        InAppActivity screen = openPurchaseScreen();
        assertTrue(screen.buttonWeek.getText().toString().contains("$1.99"));
        assertTrue(screen.buttonMonth.getText().toString().contains("$4.99"));
        assertTrue(screen.buttonYear.getText().toString().contains("$29.99"));
        // Opened by a paid board, the screen's board stat reaches the server at once.
        AppHost.idleUntil(() -> !host.backend.stats.isEmpty());
        assertTrue(host.backend.stats.get(0).field("actions[]").contains("\"action\":\"PURCHASE_SHOWED_BY_BOARD\""));

        // Nothing completes the purchase, so after the buy request the screen stays open, no
        // purchase check reaches the backend and the stored account has no active subscription.
        screen.buttonMonth.performClick();
        AppHost.idleUntil(() -> !host.billing.buyRequests.isEmpty());
        // The list's string form shows exactly one request, for the monthly product id.
        assertEquals("[art.sandbox.subs.month.test]", host.billing.buyRequests.toString());
        assertFalse(screen.isFinishing());
        assertTrue(host.backend.purchaseChecks.isEmpty());
        assertFalse(AppUtils.getReceiptStore(screen).readAccount().isSubscriptionActive());
    }

    @Test
    public void restoreFindsNothing() throws Exception {
        InAppActivity screen = openPurchaseScreen();
        // No purchase is recorded, so restore shows the no-active-subscription toast and sends
        // nothing for checking.
        screen.findViewById(R.id.action_recover).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.in_app_progress_restore_no_active_sub), ShadowToast.getTextOfLatestToast());
        assertTrue(host.backend.purchaseChecks.isEmpty());
    }

    @Test
    public void aRecordedPurchaseThatTheAppsKeyDoesNotSignIsNotSent() throws Exception {
        // Recorded before the screen opens so its inventory query sees it, with a signature the
        // app's key does not verify.
        host.billing.recordPurchase("subs", host.billing.purchaseData("art.sandbox.subs.month.test", "token-1"), "c2lnbmF0dXJl");
        InAppActivity screen = openPurchaseScreen();
        // The purchase is absent from the inventory, so restore below has nothing to send either.
        assertTrue(screen.purchaseInventory.getPurchases().isEmpty());
        screen.findViewById(R.id.action_recover).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.in_app_progress_restore_no_active_sub), ShadowToast.getTextOfLatestToast());
        assertTrue(host.backend.purchaseChecks.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
