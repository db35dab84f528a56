/*
 * Copies a raw video resource from the app package into the congratulations activity's videoFile,
 * as an RxJava Action that runs on whichever scheduler executes it. The resource stream is opened
 * first. try-with-resources closes the file stream, and the resource stream is closed on both the
 * normal path and the failing path.
 */
package app.listeners;

import io.reactivex.functions.Action;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandboyksksb.R;

public final class AchievementCopyTask implements Action {
    public final CongratulationsActivity activity;

    public AchievementCopyTask(CongratulationsActivity congratulationsActivity) {
        this.activity = congratulationsActivity;
    }

    @Override
    public final void run() throws IOException {
        CongratulationsActivity congratulationsActivity = this.activity;
        InputStream openRawResource = congratulationsActivity.getResources().openRawResource(R.raw.achievement1v24);
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(congratulationsActivity.videoFile)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = openRawResource.read(buffer);
                    // read returns -1 at end of stream, which ends the copy. Each positive count
                    // writes only the bytes actually read into the buffer.
                    if (read > 0) {
                        fileOutputStream.write(buffer, 0, read);
                    } else {
                        break;
                    }
                }
            }
        } catch (Throwable error) {
            // Before the error is rethrown, the resource stream is closed here. A failure while
            // closing is attached as suppressed, so the original error is the one that propagates.
            if (openRawResource != null) {
                try {
                    openRawResource.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
        openRawResource.close();
    }
}
