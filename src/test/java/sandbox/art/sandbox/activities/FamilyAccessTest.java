/*
 * Robolectric tests of family access on the settings screen. The ZBarScannerView shadow replaces
 * its static set-up and its camera methods with empty bodies, so the scanner activity can be built
 * and fed a result by hand. setUp launches the main screen and waits for a token. openSettings
 * makes an AccountStore fetch the account and waits until its stored copy shows the family state
 * that the test arranged on the server, and only then opens settings. The tests cover a subscribed
 * host adding a scanned member and removing it, a scan whose text names no member, and a member
 * leaving a host's family.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import app.boards.AccountStore;
import app.board.preview.SettingsAdapter;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FamilyAccessTest.ShadowZBarScannerView.class)
public class FamilyAccessTest {

    /** The camera and zbar's native decoder belong to the device: the scanner view starts neither. */
    @Implements(ZBarScannerView.class)
    public static class ShadowZBarScannerView extends org.robolectric.shadows.ShadowViewGroup {
        /**
         * Replacing the static initializer stops the class's static set-up from running when the
         * view class is loaded.
         */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected void setupScanner() {
        }

        @Implementation
        protected void startCamera() {
        }

        @Implementation
        protected void stopCamera() {
        }

        @Implementation
        protected void resumeCameraPreview(ZBarScannerView.ResultHandler handler) {
        }
    }

    AppHost host;
    MainScreenActivity main;
    /**
     * Kept in a field so that the settings activity built in openSettings stays reachable through
     * its controller.
     */
    ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
        main = host.launch().get();
        AppHost.idleUntil(() -> host.backend.tokens.size() > 0);
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    /** The app's account on the server stand-in. */
    BackendStandIn.Account account() {
        // The first value of the server's token map, which these tests treat as the account the
        // app signed in with.
        return host.backend.tokens.values().iterator().next();
    }

    /** Opens settings once the stored account has caught up with the server's family state. */
    SettingsActivity openSettings(boolean member) throws Exception {
        AccountStore store = new AccountStore(main);
        // fetchAccount starts from the stored account with a null second argument. The wait then
        // requires both the expected membership and an active subscription, so every test must
        // arrange a subscription the app will see as active.
        store.fetchAccount(store.readAccount(), null);
        AppHost.idleUntil(() -> store.readAccount().isFamilyMember() == member && store.readAccount().isSubscriptionActive());
        main.findViewById(R.id.setting_button).performClick();
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        SettingsActivity settings = controller.get();
        // The list has to have items before any row can be clicked.
        AppHost.idleUntil(() -> settings.adapter != null && settings.adapter.getItemCount() > 0);
        return settings;
    }

    /**
     * After SettingsScreen.row(settings, 3), looks at each adapter position for a bound
     * HostMemberViewHolder. It returns null when none is bound, so callers poll it with idleUntil.
     */
    static SettingsAdapter.HostMemberViewHolder memberRow(SettingsActivity settings) {
        SettingsScreen.row(settings, 3);
        for (int i = 0; i < settings.adapter.getItemCount(); i++) {
            if (settings.itemsList.findViewHolderForAdapterPosition(i) instanceof SettingsAdapter.HostMemberViewHolder) {
                return (SettingsAdapter.HostMemberViewHolder) settings.itemsList.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }

    /** Taps a dialog's button: the family alerts put their action on the negative one. */
    static void tap(int button) throws Exception {
        ((AlertDialog) SettingsScreen.dialog()).getButton(button).performClick();
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void aSubscribedHostAddsAScannedMemberAndRemovesIt() throws Exception {
        // A second server account for the scanned code to name.
        BackendStandIn.Account member = new BackendStandIn.Account("5f0b00000000000000000001");
        host.backend.accounts.put(member.id, member);
        account().subscribed = true;
        SettingsActivity settings = openSettings(false);

        // Row 3 starts the QR scanner, whose intent is kept so the result can be returned against
        // it.
        SettingsScreen.click(settings, 3);
        Intent scan = shadowOf(settings).getNextStartedActivity();
        // The camera permission is granted before the scanner is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scan).setup().get();
        // What the camera reads from the member's code (FamilyQrTest decodes the image it shows).
        Result read = new Result();
        // The scanned text is the FamilyMember JSON for the member's id with the device name
        // "Tablet".
        read.setContents(new Account.FamilyMember(member.id, "Tablet").jsonString());
        scanner.handleResult(read);
        assertTrue(scanner.isFinishing());
        // Hands the scanner's result back to settings as the answer to the scan request; this
        // opens a dialog whose positive button adds the member.
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        tap(DialogInterface.BUTTON_POSITIVE);
        AppHost.idleUntil(() -> account().members.containsKey(member.id));
        assertEquals("Tablet", account().members.get(member.id));
        // Adding links both ways: the member's host must be the app's own account object on the
        // server.
        assertEquals(account(), member.host);

        AppHost.idleUntil(() -> memberRow(settings) != null);
        SettingsAdapter.HostMemberViewHolder row = memberRow(settings);
        assertEquals("Tablet", row.nameText.getText().toString());
        row.removeButton.performClick();
        // Removal is confirmed with the negative button, and the member's host link must then be
        // cleared.
        tap(DialogInterface.BUTTON_NEGATIVE);
        AppHost.idleUntil(() -> account().members.isEmpty());
        assertNull(member.host);
    }

    @Test
    public void theScannerKeepsScanningACodeWithoutAMember() throws Exception {
        account().subscribed = true;
        SettingsActivity settings = openSettings(false);
        SettingsScreen.click(settings, 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        Result read = new Result();
        read.setContents("not a member");
        scanner.handleResult(read);
        // Text that does not parse as a member leaves the scanner open and shows the default error
        // text.
        assertFalse(scanner.isFinishing());
        assertEquals(scanner.getString(R.string.default_error_text), scanner.infoText.getText().toString());
    }

    @Test
    public void aMemberLeavesTheFamily() throws Exception {
        BackendStandIn.Account familyHost = new BackendStandIn.Account("5f0b00000000000000000002");
        familyHost.subscribed = true;
        host.backend.accounts.put(familyHost.id, familyHost);
        // The membership is set on both sides on the server before settings opens, so the fetched
        // account reports the app as a member.
        familyHost.members.put(account().id, "Phone");
        account().host = familyHost;
        SettingsActivity settings = openSettings(true);

        // For a member, row 2 opens the leave dialog.
        SettingsScreen.click(settings, 2);
        tap(DialogInterface.BUTTON_NEGATIVE);
        AppHost.idleUntil(() -> account().host == null);
        assertTrue(familyHost.members.isEmpty());
    }
}
