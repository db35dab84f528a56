/*
 * Robolectric tests of the timelapse video, run with native graphics and ShadowSurfaceEncoder
 * registered as a shadow. The first test colours a cell through RecordReplayTest and presses the
 * default share button. It then checks the shared stream Uri's authority and the written .mp4
 * file. The second test drives VideoExporter.FadeInProvider directly.
 */
package sandbox.art.sandbox.activities.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.video.encoder.VideoExporter;
import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowSurfaceEncoder;

/**
 * The timelapse of a coloured board exported as MP4 from its record screen and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSurfaceEncoder.class)
public class RecordVideoTest {

    public final RecordReplayTest replay = new RecordReplayTest();

    @Before
    public void setUp() throws Exception {
        replay.setUp();
    }

    @After
    public void tearDown() throws Exception {
        replay.tearDown();
    }

    @Test
    public void theTimelapseIsEncodedAsMp4AndShared() throws Exception {
        RecordFragment record = replay.openRecord();
        // Both the share session and the button must exist before the click, or the wait below
        // would have nothing to end on.
        AppHost.idleUntil(() -> record.shareSession != null && record.holder.defaultShareButton != null);
        record.holder.defaultShareButton.performClick();
        AppHost.idleUntil(() -> shadowOf(replay.game.activity).peekNextStartedActivity() != null);

        // The started Intent is a chooser, and the SEND Intent rides inside it as EXTRA_INTENT.
        Intent send = shadowOf(replay.game.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("sandbox.art.sandbox.movie_provider", uri.getAuthority());
        File mp4 = record.shareSession.outputFile;
        // A zero-length file would mean the encoder produced no output.
        assertTrue(mp4.getName().endsWith(".mp4") && mp4.length() > 0);
    }

    @Test
    public void anExclusiveAnimationFadesInFittedToTheVideo() throws Exception {
        Bitmap first = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        first.eraseColor(Color.RED);
        // FadeInProvider is an inner class, so it needs an enclosing VideoExporter instance. It
        // gets a 320 x 320 frame size, the 160 x 160 red bitmap and 0.7f.
        VideoExporter.FadeInProvider fadeIn = new VideoExporter().new FadeInProvider(320, 320, first, 0.7f);
        Bitmap frame = fadeIn.nextFrame().bitmap;
        // Scaled up to the whole 320 x 320 frame: its far corner is drawn too.
        assertTrue(Color.alpha(frame.getPixel(300, 300)) > 0);
    }
}
