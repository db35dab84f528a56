/*
 * Checks that gameplay choices made in the settings screen land in AppSettings, the store the game
 * reads. The double-tap dialog's first item sets the fill mode to 0 and updates the row's
 * description. The switches of rows 13 to 15 turn off the active square, the magnifier and the
 * colour auto-switch.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.board.AppSettings;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandboyksksb.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsGameplayTest {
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
    public void doubleTapAreaChosenInDialogIsWhatTheGameReads() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        SettingsScreen.click(settings, 5);
        AlertDialog dialog = (AlertDialog) SettingsScreen.dialog();
        // Position 0 with no view picks the first entry, which the row text below shows as the
        // disabled option.
        dialog.getListView().performItemClick(null, 0, 0);
        AppHost.idleUntil(() -> true);

        assertFalse(dialog.isShowing());
        // A new AppSettings reads the stored value, so this shows the choice was saved, not only
        // held by the screen.
        assertEquals(0, new AppSettings(RuntimeEnvironment.getApplication()).getFillMode());
        android.widget.TextView shown = SettingsScreen.row(settings, 5).findViewById(R.id.settings_action_list_description);
        assertEquals(settings.getString(R.string.dialog_double_tap_disabled), shown.getText().toString());
    }

    @Test
    public void switchesTurnOffBacklightMagnifierAndColourSwitch() throws Exception {
        SettingsActivity settings = SettingsScreen.open(host);
        // One click each on keys 13, 14 and 15 flips each switch off.
        for (int key = 13; key <= 15; key++) {
            SettingsScreen.row(settings, key).findViewById(R.id.switcher).performClick();
        }
        // At the window's own size the rows leave the screen and are drawn again on the way back.
        settings.itemsList.scrollToPosition(0);
        AppHost.idleUntil(() -> true);
        settings.itemsList.scrollToPosition(settings.adapter.getItemCount() - 1);
        AppHost.idleUntil(() -> true);
        // Read through a new instance, as the game would, after the rows were redrawn.
        AppSettings game = new AppSettings(RuntimeEnvironment.getApplication());
        assertFalse(game.isActiveSquare());
        assertFalse(game.isMagnifierEnabled());
        assertFalse(game.isAutoSwitchColor());
    }
}
