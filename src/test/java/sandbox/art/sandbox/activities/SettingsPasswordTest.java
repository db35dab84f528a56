/*
 * Robolectric tests of the password flows reached from settings: a reset from the log-in form, and
 * a change or log-out from the account editor. setUp gives the backend one account with a known
 * email and password before any screen opens. logIn signs into that account so that later steps
 * start from an authenticated SettingsActivity. Outcomes are read from the UI (dialogs, toasts,
 * enabled fields) and from backend state: the account's password field, its token map and the
 * requests its server recorded.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;
import sandbox.art.sandbox.activities.fragments.authentication.EditAccountFragment;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPasswordTest {
    AppHost host;
    /**
     * The account the backend holds. Its password field shows directly whether the app's change
     * request took effect.
     */
    BackendStandIn.Account known;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
        known = host.backend.newAccount();
        known.email = "known@example.com";
        known.password = "secret1";
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void resetForgottenPasswordForKnownAndUnknownEmail() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        LoginFragment login = SettingsAccountTest.openLogin(settings);
        SettingsAccountTest.enter(login, "known@example.com", "");
        login.getView().findViewById(R.id.reset_password).performClick();
        AlertDialog reset = (AlertDialog) SettingsScreen.dialog();
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog follows the reset dialog, so the wait is for the latest dialog to be a
        // different object. Otherwise the message would be read from the dialog just confirmed.
        AppHost.idleUntil(() -> SettingsScreen.dialog() != reset);
        TextView message = SettingsScreen.dialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.dialog_password_reset_success_message), message.getText().toString());

        login.getView().findViewById(R.id.reset_password).performClick();
        AlertDialog again = (AlertDialog) SettingsScreen.dialog();
        ((EditText) again.findViewById(R.id.email)).setText("nobody@example.com");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An unknown email is reported with a toast rather than a dialog, so this wait watches the
        // latest toast text.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.password_reset_message_email_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordFromEditAccount() throws Exception {
        SettingsActivity settings = logIn();
        ChangePasswordFragment change = openChangePassword(settings);
        submit(change, "wrong12", "better2");
        // After a wrong old password, the wait ends when the old-password field is enabled again.
        // The stored password must then still be the original one.
        AppHost.idleUntil(() -> change.oldPassword.isEnabled());
        assertEquals("secret1", known.password);

        submit(change, "secret1", "better2");
        AppHost.idleUntil(() -> "better2".equals(known.password));
        assertEquals("better2", known.password);

        // The passwords of the log-in and the changes travel in the bodies, not in URLs that logs keep.
        RecordedRequest request;
        // With a zero timeout, takeRequest returns null as soon as no recorded request is left.
        // The loop therefore checks every request of this test, including the log-in.
        while ((request = host.backend.server.takeRequest(0, TimeUnit.SECONDS)) != null) {
            assertFalse(request.getPath(), request.getPath().matches(".*(secret1|wrong12|better2).*"));
        }
    }

    @Test
    public void aPasswordChangeCutOffByLeavingTheAppLeavesTheFormToTryAgain() throws Exception {
        SettingsActivity settings = logIn();
        ChangePasswordFragment change = openChangePassword(settings);
        submit(change, "secret1", "better2");
        // pause().stop() followed by restart() takes the screen away and brings it back while the
        // change request may still be pending.
        SettingsScreen.controller.pause().stop();
        SettingsScreen.controller.restart();
        AppHost.idleUntil(() -> true);

        // All three controls must be enabled again and the fragment cancelable, so the form can be
        // submitted again or dismissed.
        assertTrue(change.oldPassword.isEnabled() && change.newPassword.isEnabled() && change.changePassword.isEnabled());
        assertTrue(change.isCancelable());
    }

    @Test
    public void logOutFromEditAccount() throws Exception {
        SettingsActivity settings = logIn();
        // The bearer is read before logging out so that afterwards the test can check the backend
        // dropped that exact token.
        String token = settings.account.getBearer();
        EditAccountFragment edit = openEditAccount(settings);
        edit.getView().findViewById(R.id.logout).performClick();
        ((AlertDialog) SettingsScreen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> settings.account.getEmail() == null);

        assertNull(settings.account.getEmail());
        // The token must be gone from the backend's own map, not just forgotten by the app.
        assertFalse(host.backend.tokens.containsKey(token));
    }

    /**
     * Opens settings, types the setUp account's email and password into the log-in form and clicks
     * its register view. It then waits until the app reports that email as signed in.
     * SettingsPrivacyTest also calls this through a subclass that sets host first.
     */
    SettingsActivity logIn() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        LoginFragment login = SettingsAccountTest.openLogin(settings);
        SettingsAccountTest.enter(login, "known@example.com", "secret1");
        login.register.performClick();
        AppHost.idleUntil(() -> "known@example.com".equals(settings.account.getEmail()));
        return settings;
    }

    static void submit(ChangePasswordFragment change, String oldPassword, String newPassword) {
        change.oldPassword.setText(oldPassword);
        change.newPassword.setText(newPassword);
        change.changePassword.performClick();
    }

    /**
     * Row key 9 opens the account editor, which is then looked up by its edit_account tag. The
     * result is null if nothing was added under that tag.
     */
    static EditAccountFragment openEditAccount(SettingsActivity settings) throws Exception {
        SettingsScreen.click(settings, 9);
        return (EditAccountFragment) settings.getSupportFragmentManager().findFragmentByTag("edit_account");
    }

    /**
     * The change-password button lives on the editor, so the editor is opened first. The new
     * fragment is then looked up in the framework fragment manager, not in the support manager
     * that holds the editor.
     */
    static ChangePasswordFragment openChangePassword(SettingsActivity settings) throws Exception {
        openEditAccount(settings).getView().findViewById(R.id.change_password).performClick();
        AppHost.idleUntil(() -> true);
        return (ChangePasswordFragment) settings.getFragmentManager().findFragmentByTag("change_password");
    }
}
