/*
 * Robolectric test in which the server in AppHost reports every hint solved, so the main screen
 * shows a share view. Tapping it must start CongratulationsActivity. The test waits until that
 * screen is ready to share and its recorder has an output file, grants storage access, mounts
 * external storage and taps save, then waits until the public Movies directory holds a file as
 * long as the video. It runs with native graphics and the surface encoder and WebP shadows, with
 * the webp package instrumented so that Robolectric can shadow classes in it.
 */
package sandbox.art.sandbox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import sandbox.art.sandbox.AppHost;
import sandbox.art.sandbox.ShadowSurfaceEncoder;
import sandbox.art.sandbox.ShadowWebPImage;
import sandbox.art.sandboyksksb.R;

/**
 * Every hint solved: the feed's hints row congratulates, and its share button opens the
 * congratulations screen, which makes a video of the achievement animation and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowSurfaceEncoder.class, ShadowWebPImage.class, ShadowWebPImage.ShadowFrame.class},
        instrumentedPackages = "com.facebook.animated.webp")
public class CongratulationsActivityTest {

    public AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().start();
        // Set before the launch, so the app's first fetch already sees every hint solved.
        host.backend.hintsSolved = true;
    }

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    @Test
    public void solvedHintsOpenTheCongratulationsWhichSaveTheirVideo() throws Exception {
        MainScreenActivity main = host.launch().get();
        // A one-element array lets the lambda store the view it finds, because a lambda may only
        // capture effectively final locals.
        View[] share = new View[1];
        AppHost.idleUntil(() -> (share[0] = main.findViewById(R.id.share)) != null);
        share[0].performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CongratulationsActivity.class.getName(), intent.getComponent().getClassName());

        CongratulationsActivity activity = Robolectric.buildActivity(CongratulationsActivity.class, intent).setup().get();
        // Saving needs the finished video, so the test waits for both the ready flag and the
        // recorder's output file.
        AppHost.idleUntil(() -> activity.readyToShare && activity.timelapseRecorder.outputFile != null);
        File video = activity.timelapseRecorder.outputFile;
        // The permission and the mounted state are set before the tap because saving writes to
        // public external storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.saveToGalleryButton.performClick();

        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // A file of the same length as the video means the copy is complete; an earlier listing
        // could show a partial file.
        AppHost.idleUntil(() -> movies.list() != null && movies.list().length > 0 && movies.listFiles()[0].length() == video.length());
        assertTrue(video.length() > 0 && movies.listFiles()[0].getName().endsWith(".mp4"));
    }
}
