/*
 * Checks the first storage migration end to end. A board directory in the old layout, a serialized
 * int[][] in content.bin beside a color.png, is planted, then the app is launched and sent to the
 * background. The test then waits until both old files are gone, ZipBoardStore recognises the
 * directory, and STORAGE_VERSION in the common preferences reads 1.
 */
package sandbox.art.sandbox.repositories.storage_migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.board.io.ZipBoardStore;
import app.boards.CommonPreferences;
import app.image.AppUtils;
import sandbox.art.sandbox.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StorageMigrationV1Test {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.start();
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void backgroundMigrationCompressesOldBoardAndDeletesPng() throws Exception {
        File dir = new File(AppUtils.getBoardsRepository(RuntimeEnvironment.getApplication()).directory, "5f00000000000000000000aa");
        dir.mkdirs();
        File bin = new File(dir, "content.bin");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(bin))) {
            out.writeObject(new int[][] {{1, 2}, {3, 4}});
        }
        File png = new File(dir, "color.png");
        assertTrue(png.createNewFile());

        // The app goes to the background: the migration is enqueued to start 15 s later, which
        // WorkManager's executor posts in its own time, so the clock runs on while waiting.
        AppHost.startWorkManager();
        host.launch().pause().stop();
        // Each poll advances the main looper by one second, so the 15 s delay elapses over
        // repeated polls; polling stops once both old files are gone.
        AppHost.idleUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !bin.exists() && !png.exists();
        });
        assertFalse(bin.exists());
        assertFalse(png.exists());
        assertTrue(new ZipBoardStore().isStored(dir));
        // The version is polled on its own, since the files vanishing does not by itself show that
        // the preference was written.
        AppHost.idleUntil(() -> CommonPreferences.getInstance().preferences.getInt("STORAGE_VERSION", 0) == 1);
        assertEquals(1, CommonPreferences.getInstance().preferences.getInt("STORAGE_VERSION", 0));
    }
}
