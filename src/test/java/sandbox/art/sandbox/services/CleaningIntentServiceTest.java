/*
 * Checks that the cleaning service, given a delete_boards intent carrying a list of board ids,
 * deletes those boards' directories and leaves others. Two board directories each get a
 * content.zip, and the intent names only the first.
 */
package sandbox.art.sandbox.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.image.AppUtils;
import sandbox.art.sandbox.repositories.BoardsRepository;

@RunWith(RobolectricTestRunner.class)
public class CleaningIntentServiceTest {

    @Test
    public void deletesTheBoardsItIsGiven() throws Exception {
        BoardsRepository boards = AppUtils.getBoardsRepository(RuntimeEnvironment.getApplication());
        File given = boards.getBoardDirectory("5f0000000000000000000001");
        File kept = boards.getBoardDirectory("5f0000000000000000000002");
        for (File dir : Arrays.asList(given, kept)) {
            dir.mkdirs();
            assertTrue(new File(dir, "content.zip").createNewFile());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleaningIntentService.class)
                .setAction("sandbox.art.sandbox.services.action.delete_boards")
                .putStringArrayListExtra("BOARD_IDS", new ArrayList<>(Arrays.asList("5f0000000000000000000001")));
        // onHandleIntent is called directly on the created service, so the deletion runs on the
        // test thread before the assertions.
        Robolectric.buildService(CleaningIntentService.class, intent).create().get().onHandleIntent(intent);
        assertFalse(given.exists());
        // The second board's file must survive, showing that ids outside the list are left alone.
        assertTrue(new File(kept, "content.zip").exists());
    }
}
