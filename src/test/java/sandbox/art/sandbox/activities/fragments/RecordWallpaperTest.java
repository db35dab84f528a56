/*
 * Checks that the record screen's wallpaper button clears the current wallpaper and starts the
 * system's live wallpaper picker aimed at LiveWallpaperService. It then checks that the service's
 * engine draws the board's preview mask, centred and scaled, into a plain bitmap. Setup and
 * teardown are delegated to a RecordReplayTest instance, so its setUp must run before openRecord.
 * showWallpaper runs an engine through create, surface change and visibility, and is public so
 * other tests can reuse it.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.wallpaper.LiveWallpaperService;

/**
 * The wallpaper button of a coloured board's record screen: the board's picture is saved, the
 * system's live wallpaper picker is opened on the app's service, and that service draws it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordWallpaperTest.Wallpapers.class)
public class RecordWallpaperTest {

    /**
     * Fixture borrowed from another test: openRecord, game and cell here all come from it.
     */
    public final RecordReplayTest record = new RecordReplayTest();

    /**
     * Robolectric 4.18.1's own WallpaperManager shadow names android.app.wallpaper.WallpaperDescription,
     * which the SDK 35 jar lacks, so WallpaperManager can't even be loaded with it: this one stands in.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Static and never reset by this code, so every clear() since the class loaded adds to it;
         * the test expects exactly one.
         */
        public static int cleared;

        /**
         * The replacement clear() does nothing but count.
         */
        @Implementation
        protected void clear() {
            cleared++;
        }
    }

    /** The system shows the app's live wallpaper on a screen of the given bitmap. */
    public static LiveWallpaperService.WallpaperEngine showWallpaper(Bitmap screen) {
        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        LiveWallpaperService.WallpaperEngine engine = (LiveWallpaperService.WallpaperEngine) service.onCreateEngine();
        // Every SurfaceHolder call answers null except lockCanvas, which hands back a new Canvas
        // over screen, so whatever the engine draws lands in that bitmap.
        engine.onCreate((SurfaceHolder) Proxy.newProxyInstance(RecordWallpaperTest.class.getClassLoader(), new Class[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null));
        // The screen's width and height are what the engine centres and scales against; 0 is the
        // format argument.
        engine.onSurfaceChanged(engine.surfaceHolder, 0, screen.getWidth(), screen.getHeight());
        engine.onVisibilityChanged(true);
        // Runs the work queued on the main looper so that the bitmap holds a drawn frame when the
        // method returns.
        ShadowLooper.idleMainLooper();
        return engine;
    }

    @Before
    public void setUp() throws Exception {
        record.setUp();
    }

    @After
    public void tearDown() throws Exception {
        record.tearDown();
    }

    @Test
    public void wallpaperOpensThePickerAndTheServiceDrawsTheBoard() throws Exception {
        RecordFragment fragment = record.openRecord();
        fragment.holder.buttonWallpaper.performClick();
        AppHost.idleUntil(() -> shadowOf(record.game.activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(record.game.activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(LiveWallpaperService.class.getName(), ((ComponentName) picker.getParcelableExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
        // Exactly one clear() was made on the way to the picker.
        assertEquals(1, Wallpapers.cleared);

        Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        LiveWallpaperService.WallpaperEngine engine = showWallpaper(screen);
        Bitmap mask = fragment.board.getPreviewUserMask();
        int[] cell = record.cell;
        // The cell's centre on screen is the centring offset plus (index + 0.5) times the scale,
        // truncated to a pixel. For example, with scale 3, left 10 and cell column 4, x = 10 + 4.5
        // × 3 = 23.5, which becomes 23.
        float left = engine.centerOffset(screen.getWidth(), mask.getWidth(), engine.scale);
        float top = engine.centerOffset(screen.getHeight(), mask.getHeight(), engine.scale);
        assertEquals(mask.getPixel(cell[0], cell[1]), screen.getPixel((int) (left + (cell[0] + 0.5f) * engine.scale),
                (int) (top + (cell[1] + 0.5f) * engine.scale)));
    }
}
