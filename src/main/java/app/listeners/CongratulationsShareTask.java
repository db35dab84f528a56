/*
 * Completes a share from the congratulations screen. It stops the animation on the given view, or
 * on the activity's recordView when no view was passed. It then shares the file to the chosen
 * target and sets readyToShare.
 */
package app.listeners;

import android.view.View;

import java.io.File;
import java.util.Objects;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class CongratulationsShareTask implements Runnable {
    public final CongratulationsActivity activity;
    public final View view;
    public final CongratulationsActivity.SHARE_TARGET target;
    public final File file;

    public CongratulationsShareTask(CongratulationsActivity congratulationsActivity, View view, CongratulationsActivity.SHARE_TARGET share_target, File file) {
        this.activity = congratulationsActivity;
        this.view = view;
        this.target = share_target;
        this.file = file;
    }

    @Override
    public final void run() {
        CongratulationsActivity congratulationsActivity = this.activity;
        View view = this.view;
        CongratulationsActivity.SHARE_TARGET share_target = this.target;
        File file = this.file;
        // A null activity fails here, before any view is touched.
        Objects.requireNonNull(congratulationsActivity);
        // Callers may pass a null view, because recordView is used in its place.
        if (view == null) {
            congratulationsActivity.recordView.clearAnimation();
        } else {
            view.clearAnimation();
        }
        // readyToShare is set only after shareTo returns. If shareTo throws, the flag is
        // unchanged.
        congratulationsActivity.shareTo(share_target, file);
        congratulationsActivity.readyToShare = true;
    }
}
