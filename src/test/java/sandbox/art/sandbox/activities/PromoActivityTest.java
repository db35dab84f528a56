package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {

    public AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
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
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PromoActivity.class.getName(), started.getComponent().getClassName());
        PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, started).setup().get();
        AppHost.idleUntil(() -> promo.buttonTier1.getText().toString().contains("$"));
        assertEquals("Buy $2.99", promo.buttonTier1.getText().toString());
        assertEquals("$4.99", promo.textTier1.getText().toString());
        assertEquals("Buy $14.99", promo.buttonTier2.getText().toString());

        promo.buttonTier1.performClick();
        AppHost.idleUntil(() -> !host.billing.buyRequests.isEmpty());
        assertEquals("art.sandbox.subs.one.month.promo", host.billing.buyRequests.get(0));
        assertTrue(host.backend.purchaseChecks.isEmpty());
    }
}
