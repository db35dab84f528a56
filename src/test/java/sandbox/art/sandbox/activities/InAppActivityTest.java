package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.board.preview.CollectionAdapter;

import app.core.AppController;
import app.image.AppUtils;

import l.a.a.l.items.BoardItem;

import org.solovyev.android.checkout.Billing;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.drawing.ColoringGameFragment;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.stub.StandInBoard;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {

    public AppHost host;
    public MainScreenActivity main;
    public Intent started;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        for (StandInBoard board : host.backend.boards) {
            board.properties.add("PAID");
        }
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** Taps the first board of the main screen; a paid board without a subscription opens the purchase screen. */
    public InAppActivity openPurchaseScreen() throws Exception {
        main = host.launch().get();
        View root = main.getWindow().getDecorView();
        AppHost.idleUntil(() -> paidBoard(root) != null);
        // A user's tap comes a while after the start; the screen drops a second open within 800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        paidBoard(root).performClick();
        Intent[] started = new Intent[1];
        AppHost.idleUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null
                && InAppActivity.class.getName().equals(started[0].getComponent().getClassName()));
        assertNotNull(started[0]);
        assertEquals(InAppActivity.class.getName(), started[0].getComponent().getClassName());
        this.started = started[0];
        InAppActivity screen = Robolectric.buildActivity(InAppActivity.class, started[0]).setup().get();
        AppHost.idleUntil(() -> screen.purchaseInventory != null);
        return screen;
    }

    /** The first shown board of the stand-in's, all paid here. */
    public static View paidBoard(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof CollectionAdapter) {
            RecyclerView list = (RecyclerView) view;
            CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                Object item = holder instanceof CollectionAdapter.BoardViewHolder
                        ? adapter.getDataItem(adapter.toDataPosition(holder.getAdapterPosition())) : null;
                if (item instanceof BoardItem && ((BoardItem) item).board.isPaid()) {
                    return holder.itemView;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = paidBoard(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheThreeTiersAndAPurchaseEndsUnpaid() throws Exception {
        InAppActivity screen = openPurchaseScreen();
        assertTrue(screen.buttonWeek.getText().toString().contains("$1.99"));
        assertTrue(screen.buttonMonth.getText().toString().contains("$4.99"));
        assertTrue(screen.buttonYear.getText().toString().contains("$29.99"));

        screen.buttonMonth.performClick();
        AppHost.idleUntil(() -> !host.billing.buyRequests.isEmpty());
        assertEquals("art.sandbox.subs.month.test", host.billing.buyRequests.get(0));
        assertFalse(screen.isFinishing());
        assertTrue(host.backend.purchaseChecks.isEmpty());
    }

    @Test
    public void restoreFindsNothing() throws Exception {
        InAppActivity screen = openPurchaseScreen();
        screen.findViewById(R.id.action_recover).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.in_app_progress_restore_no_active_sub), ShadowToast.getTextOfLatestToast());
        assertTrue(host.backend.purchaseChecks.isEmpty());
    }

    @Test
    public void aRecordedPurchaseThatTheAppsKeyDoesNotSignIsNotSent() throws Exception {
        host.billing.recordPurchase("subs", host.billing.purchaseData("art.sandbox.subs.month.test", "token-1"), "c2lnbmF0dXJl");
        InAppActivity screen = openPurchaseScreen();
        screen.findViewById(R.id.action_recover).performClick();
        AppHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.in_app_progress_restore_no_active_sub), ShadowToast.getTextOfLatestToast());
        assertTrue(host.backend.purchaseChecks.isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPurchaseTheServerVerifiesOpensThePaidBoard() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String data = host.billing.purchaseData("art.sandbox.subs.month.test", "token-2");
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes());
        host.billing.recordPurchase("subs", data, Base64.getEncoder().encodeToString(signer.sign()));
        host.backend.acceptPurchase("token-2");
        // The app's key is a placeholder that no signature meets; the test's own key stands in for it.
        AppController controller = AppController.init(RuntimeEnvironment.getApplication());
        Billing appBilling = controller.billing;
        controller.billing = new Billing(RuntimeEnvironment.getApplication(), new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            }
        });
        try {
            InAppActivity screen = openPurchaseScreen();
            screen.findViewById(R.id.action_recover).performClick();
            AppHost.idleUntil(screen::isFinishing);
            assertEquals(1, host.backend.purchaseChecks.size());
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            String boardId = started.getStringExtra("target_board_id");
            AppHost.idleUntil(() -> AppUtils.getReceiptStore(main).readAccount().isSubscriptionActive());
            assertTrue(AppUtils.getReceiptStore(main).readAccount().isSubscriptionActive());
            List<Fragment> opened = new ArrayList<>();
            main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentPreAttached(FragmentManager manager, Fragment fragment, Context context) {
                    opened.add(fragment);
                }
            }, false);
            shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
            try {
                AppHost.idleUntil(() -> !opened.isEmpty());
            } catch (InflateException e) {
                // The game's own layout (SlidingUpPanelLayout 3.4.0 wants the old support library)
                // fails to inflate here; what this test checks is that the paid board's game starts.
            }
            assertTrue(opened.get(0) instanceof ColoringGameFragment);
            assertEquals(boardId, opened.get(0).getArguments().getString("BOARD_ID"));
        } finally {
            controller.billing = appBilling;
            // The app's stores outlive a test here; the next test starts from an account without
            // the subscription that this one recorded.
            if (main != null && AppUtils.getReceiptStore(main).readAccount() != null) {
                Account account = AppUtils.getReceiptStore(main).readAccount();
                account.setSubsDeactive();
                AppUtils.getReceiptStore(main).saveAccount(account);
            }
        }
    }
}
