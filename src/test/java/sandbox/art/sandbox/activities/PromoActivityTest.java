/*
 * Tests the promo banner on the main screen after setUp gives the backend a plain subscription
 * campaign. The banner shows for a user without a subscription, and a click on it opens
 * PromoActivity with its tier prices and a buy request. A sideways drag takes the banner out of
 * its parent. touch builds each MotionEvent at the screen position and shifts it into the panel's
 * own frame before dispatch.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.views.DraggingPanel;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    public AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        // Set after start and before any launch, so the main screen's first campaign request gets
        // this campaign.
        host.backend.subsCampaign = host.backend.plainCampaign();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void theBannerShowsWithoutASubscriptionAndOpensThePromoScreen() throws Exception {
        MainScreenActivity main = host.launch().get();
        AppHost.idleUntil(() -> main.promoBannerController.draggingPanel != null
                && main.promoBannerController.draggingPanel.getVisibility() == View.VISIBLE);
        assertEquals("Offer", main.promoBannerController.title.getText().toString());

        main.promoBannerController.draggingPanel.performClick();
        // The click starts the activity at once, so the intent is read without waiting.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PromoActivity.class.getName(), started.getComponent().getClassName());
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, started).setup().get();
        // The buttons get their text when billing prices arrive; a dollar sign shows they have.
        AppHost.idleUntil(() -> promo.buttonTier1.getText().toString().contains("$"));
        assertEquals("Buy $2.99", promo.buttonTier1.getText().toString());
        assertEquals("$4.99", promo.textTier1.getText().toString());
        assertEquals("Buy $14.99", promo.buttonTier2.getText().toString());

        promo.buttonTier1.performClick();
        AppHost.idleUntil(() -> !host.billing.buyRequests.isEmpty());
        assertEquals("art.sandbox.subs.one.month.promo", host.billing.buyRequests.get(0));
        // A buy request alone leaves the backend with no purchase checks.
        assertTrue(host.backend.purchaseChecks.isEmpty());
    }

    @Test
    public void theBannerIsSwipedAwaySideways() throws Exception {
        MainScreenActivity main = host.launch().get();
        AppHost.idleUntil(() -> main.promoBannerController.draggingPanel != null
                && main.promoBannerController.draggingPanel.getVisibility() == View.VISIBLE
                && main.promoBannerController.draggingPanel.getWidth() > 0);
        DraggingPanel panel = main.promoBannerController.draggingPanel;
        View card = panel.findViewById(R.id.panel_root_layout);
        int[] origin = new int[2];
        panel.getLocationOnScreen(origin);
        // The gesture starts at the card's centre, in the panel's coordinates.
        float x = card.getLeft() + card.getWidth() / 2f;
        float y = card.getTop() + card.getHeight() / 2f;
        // Every event shares this down time so the four events form one gesture.
        long down = SystemClock.uptimeMillis();
        touch(panel, origin, down, MotionEvent.ACTION_DOWN, x, y);
        // Past the touch slop, then on until the card's left edge is the panel's width off.
        touch(panel, origin, down, MotionEvent.ACTION_MOVE, x - 40, y);
        // Example: card left 0, centre x 200 and panel width 400 give end = 200 - 40 - 0 - 400 =
        // -240, a leftward move of 440 px in all.
        float end = x - 40 - card.getLeft() - panel.getWidth();
        touch(panel, origin, down, MotionEvent.ACTION_MOVE, end, y);
        touch(panel, origin, down, MotionEvent.ACTION_UP, end, y);
        // The panel is detached once its dismissal finishes, so a null parent marks the end.
        AppHost.idleUntil(() -> panel.getParent() == null);

        assertNull(panel.getParent());
    }

    /** A touch at the panel's own x and y, at the screen's raw position. */
    private static void touch(View panel, int[] origin, long down, int action, float x, float y) {
        // obtain places the event at the screen point; offsetLocation then shifts its position by
        // minus the origin, so the panel reads its own coordinates.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        // Dispatching to the panel itself skips hit-testing in the views above it.
        panel.dispatchTouchEvent(event);
    }
}
