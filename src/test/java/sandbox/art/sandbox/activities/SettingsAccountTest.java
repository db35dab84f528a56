/*
 * Tests the account rows of the settings screen against the backend: setting a username, logging
 * in with a known email, the rules that enable submit, and registering an unknown email after a
 * confirmation. SettingsScreen starts the host and opens and clicks rows by key. openLogin clicks
 * key 8 and waits for the network to go idle before returning the LOGIN fragment. enter fills both
 * fields.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void usernameReachesTheServer() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        // Row 4 opens the username dialog; the name is sent with the terms box ticked.
        SettingsScreen.click(settings, 4);
        AlertDialog dialog = (AlertDialog) SettingsScreen.dialog();
        ((EditText) dialog.findViewById(R.id.user_name)).setText("pixel_fan");
        ((CheckBox) dialog.findViewById(R.id.terms_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The start made a single account, so the first value is the current user's.
        BackendStandIn.Account account = host.backend.accounts.values().iterator().next();
        AppHost.idleUntil(() -> account.username != null);

        assertEquals("pixel_fan", account.username);
    }

    @Test
    public void logInWithGoodAndWrongPassword() throws Exception {
        // Made before the screen opens, so the backend already knows this email and password.
        BackendStandIn.Account known = host.backend.newAccount();
        known.email = "known@example.com";
        known.password = "secret1";
        SettingsActivity settings = SettingsScreen.open(host);
        LoginFragment login = openLogin(settings);

        enter(login, "known@example.com", "wrong12");
        login.register.performClick();
        // The password field is enabled again when the failed login ends; by then it is cleared
        // and the account unchanged.
        AppHost.idleUntil(() -> login.password.isEnabled());
        assertFalse(known.email.equals(settings.account.getEmail()));
        assertEquals("", login.password.getText().toString());

        enter(login, "known@example.com", "secret1");
        login.register.performClick();
        AppHost.idleUntil(() -> "known@example.com".equals(settings.account.getEmail()));
        assertEquals("known@example.com", settings.account.getEmail());
        // The stored account takes the known account's id as well as its email.
        assertEquals(known.id, settings.account.getId());
    }

    @Test
    public void emptyOrMalformedEmailOrShortPasswordKeepsSubmitOff() throws Exception {
        LoginFragment login = openLogin(SettingsScreen.open(host));
        // Cases in order: empty email, an address without the email form, a five-character
        // password, then six characters, the first length that enables submit; the spaces around
        // the email do not block it.
        enter(login, "", "secret1");
        assertFalse(login.register.isEnabled());
        enter(login, "not-an-email", "secret1");
        assertFalse(login.register.isEnabled());
        enter(login, " new@example.com ", "12345");
        assertFalse(login.register.isEnabled());
        enter(login, " new@example.com ", "123456");
        assertTrue(login.register.isEnabled());
    }

    @Test
    public void unknownEmailRegistersAfterConfirmation() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        LoginFragment login = openLogin(settings);
        enter(login, "new@example.com", "secret1");
        login.register.performClick();
        // An unknown email first brings up a confirmation dialog, and its positive button
        // registers.
        AppHost.idleUntil(() -> SettingsScreen.dialog() instanceof AlertDialog && SettingsScreen.dialog().isShowing());
        ((AlertDialog) SettingsScreen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> "new@example.com".equals(settings.account.getEmail()));

        assertEquals("new@example.com", settings.account.getEmail());
        // The backend's new account holds the password that was typed.
        assertEquals("secret1", host.backend.findByEmail("new@example.com").password);
    }

    static LoginFragment openLogin(SettingsActivity settings) throws Exception {
        SettingsScreen.click(settings, 8);
        // The page refreshes the stored account in the background as it opens, and stores it when the
        // answer comes; a user types for longer than that takes, so the tests wait for it too.
        okhttp3.Dispatcher network = app.api.client.ApiClient.getInstance(settings).okHttpClient.dispatcher();
        // Running and queued OkHttp calls both count, so a call still waiting for a thread also
        // holds the wait.
        AppHost.idleUntil(() -> network.runningCallsCount() + network.queuedCallsCount() == 0);
        return (LoginFragment) settings.getSupportFragmentManager().findFragmentByTag("LOGIN");
    }

    static void enter(LoginFragment login, String email, String password) {
        login.email.setText(email);
        login.password.setText(password);
    }
}
