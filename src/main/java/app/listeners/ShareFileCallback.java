/*
 * When a video export finishes, passes the output file, the clicked view and the share target to
 * CongratulationsShareTask on the UI thread.
 */
package app.listeners;

import android.view.View;

import java.io.File;

import app.video.encoder.VideoExporter;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class ShareFileCallback implements VideoExporter.VideoFinishListener {
    public final CongratulationsActivity activity;
    public final View view;
    public final CongratulationsActivity.SHARE_TARGET target;

    public ShareFileCallback(CongratulationsActivity activity, View v, CongratulationsActivity.SHARE_TARGET target) {
        this.activity = activity;
        this.view = v;
        this.target = target;
    }

    @Override
    public final void onVideoReady(File outputFile) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it there.
        activity.runOnUiThread(
                new CongratulationsShareTask(activity, view, target, outputFile));
    }
}
