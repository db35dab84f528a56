/*
 * Export listener that hands the finished video file to the fragment's mainHandler. onVideoReady
 * posts a ShareFileTask carrying the fragment, view, share target and file.
 */
package app.ui.callbacks;

import android.view.View;

import java.io.File;

import app.video.encoder.VideoExporter;
import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class ShareFileCallback implements VideoExporter.VideoFinishListener {
    public final RecordFragment fragment;
    public final View view;
    public final RecordFragment.SHARE_TARGET target;

    public ShareFileCallback(RecordFragment fragment, View view, RecordFragment.SHARE_TARGET target) {
        this.fragment = fragment;
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onVideoReady(File file) {
        RecordFragment fragment = this.fragment;
        View view = this.view;
        RecordFragment.SHARE_TARGET share_target = this.target;
        // Posting rather than calling directly runs the share work on mainHandler's thread,
        // whichever thread onVideoReady is called on.
        fragment.mainHandler.post(new ShareFileTask(fragment, view, share_target, file));
    }
}
