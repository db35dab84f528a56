/*
 * Robolectric tests of consent and data removal, run with the backend's gdpr flag set before any
 * screen opens. Outcomes are checked in the app's shared preferences file named Settings, in the
 * backend's account map, and in the recorded server requests that requests() drains in order.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.stub.BackendStandIn;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsPrivacyTest {
    AppHost host;

    @Before
    public void setUp() throws Exception {
        host = SettingsScreen.start();
        // Set before any activity launches, so every request the app makes in the test meets the
        // flag already on.
        host.backend.gdpr = true;
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void declinedConsentAlertTurnsAnalyticsOff() throws Exception {
        MainScreenActivity main = host.launch().get();
        // The alert may appear only after launch work finishes. The wait is for a dialog that is
        // actually showing, not just for any latest dialog.
        AppHost.idleUntil(() -> SettingsScreen.dialog() != null && SettingsScreen.dialog().isShowing());
        AlertDialog alert = (AlertDialog) SettingsScreen.dialog();
        assertEquals(main.getString(R.string.gdpr_alert_title),
                ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idleUntil(() -> !alert.isShowing());

        // The defaults of true make these checks fail if the app never wrote the keys at all.
        assertFalse(settings().getBoolean("gdpr_analytics_enabled", true));
        assertFalse(settings().getBoolean("gdpr_alert_enabled", true));
    }

    @Test
    public void analyticsSwitchOffDeletesTheDataOnTheServer() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        SettingsScreen.row(settings, 10).findViewById(R.id.switcher).performClick();
        // The request count is taken before confirming, so the wait below ends on the first
        // request that follows the confirmation.
        int before = host.backend.server.getRequestCount();
        ((AlertDialog) SettingsScreen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> host.backend.server.getRequestCount() > before);

        assertFalse(settings().getBoolean("gdpr_analytics_enabled", true));
        // requests() drains every recorded request of the test, so this finds the DELETE even if
        // other calls came after it.
        assertTrue(requests().contains("DELETE /accounts/current/data"));
    }

    @Test
    public void deleteAccountRemovesItOnTheServer() throws Exception {
        BackendStandIn.Account known = host.backend.newAccount();
        known.email = "known@example.com";
        known.password = "secret1";
        // An anonymous SettingsPasswordTest subclass lends its logIn. Its instance initializer
        // hands over this test's host, because that class's setUp never runs here.
        SettingsActivity settings = new SettingsPasswordTest() {{ host = SettingsPrivacyTest.this.host; }}.logIn();
        SettingsScreen.click(settings, 12);
        ((AlertDialog) SettingsScreen.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> !host.backend.accounts.containsKey(known.id));

        assertFalse(host.backend.accounts.containsKey(known.id));
        // The app's own sign-out may land after the server removal, so it gets a separate wait.
        AppHost.idleUntil(() -> settings.account.getEmail() == null);
        assertEquals(null, settings.account.getEmail());
    }

    /**
     * Read through the Robolectric application, so the test sees values the app's own code wrote
     * into the Settings file.
     */
    static android.content.SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    List<String> requests() throws Exception {
        List<String> seen = new ArrayList<>();
        RecordedRequest request;
        // A zero timeout makes takeRequest return null once the recorded queue is empty, which
        // ends the loop.
        while ((request = host.backend.server.takeRequest(0, TimeUnit.SECONDS)) != null) {
            // Each entry is the method, a space and the encoded path without any query, for
            // example "DELETE /accounts/current/data".
            seen.add(request.getMethod() + " " + request.getRequestUrl().encodedPath());
        }
        return seen;
    }
}
