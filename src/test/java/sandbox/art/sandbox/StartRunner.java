/*
 * Runs the app's start under Robolectric with native graphics, from main or as a test. AppHost
 * starts the local backend and billing service, then the main screen launches and the looper idles
 * until a visible list shows an item. Finally the screen is drawn to a PNG and described on
 * standard output, along with the backend's board and account counts.
 */
package sandbox.art.sandbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * The README's start command (not part of the test suite): does the host's part under Robolectric.
 * Starts the stand-ins (AppHost), lets Robolectric create the Application from the manifest, starts the
 * launcher activity, idles the main looper until the first page has loaded, saves a screenshot to
 * target/start-screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /**
     * Running the class through JUnitCore keeps the Robolectric runner, which the app's Android
     * classes need outside a test run.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exits with status 1 if the test failed, after printing each failure's stack trace.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost().start();
        try {
            MainScreenActivity activity = host.launch().get();
            View root = activity.getWindow().getDecorView();
            // Waits, for up to about 60 s, until some visible list under the window reports at
            // least one item.
            AppHost.idleUntil(() -> AppHost.listedItems(root) > 0);

            // A view not yet laid out has width or height 0, which createBitmap rejects, so each
            // side is at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File screenshot = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + ", screenshot " + screenshot.getAbsolutePath());
            System.out.println("Texts shown: " + texts);
            System.out.println("Items listed on the first page: " + AppHost.listedItems(root));
            System.out.println("Boards the server holds: " + host.backend.boards.size() + ", accounts issued: " + host.backend.accounts.size());
        } finally {
            // Stops the backend even when launching or waiting throws.
            host.stop();
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Skips hidden views and everything under them; visible TextViews with text are collected
        // depth first, in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
