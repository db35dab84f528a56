/*
 * Checks a preset file's placement and validity under Robolectric with a bare Application: the
 * file takes the last name of its URL inside that preset's directory, and it counts as valid only
 * once it has content. An empty preset id gives no file.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColoringPresetStoreTest {

    @Test
    public void presetFileLivesInItsPresetDirAndCountsOnlyWhenNotEmpty() throws Exception {
        ColoringPresetStore store = new ColoringPresetStore(RuntimeEnvironment.getApplication());
        File file = store.getPresetFile("p1", "https://host/presets/a/b/coloring.png");

        assertEquals(new File(store.getPresetDir("p1"), "coloring.png"), file);
        // mkdirs returns true only when it creates the directory, so this also shows getPresetFile
        // made nothing on disk.
        assertTrue(file.getParentFile().mkdirs());
        assertTrue(file.createNewFile());
        assertFalse(store.isValid(file));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        assertTrue(store.isValid(file));
        assertNull(store.getPresetFile("", "coloring.png"));
    }
}
