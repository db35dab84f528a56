package app.listeners;

import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import io.reactivex.functions.Action;

import java.util.Timer;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import app.video.encoder.VideoExporter;

/**
 * Loads the recorded file into the preview, prepares a video exporter and schedules the timer
 * task, in that order.
 */
public final class CongratulationsLoadAction implements Action {
    public final CongratulationsActivity activity;

    public CongratulationsLoadAction(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(Uri.fromFile(activity.videoFile));
        builder.setAutoPlayAnimations(true);
        AbstractDraweeController controller = builder.build();
        activity.recordView.setController(controller);
        // The exporter is published on the activity before prepare runs, so a failure must reset
        // it to null; readers of timelapseRecorder have to handle null.
        VideoExporter exporter = activity.timelapseRecorder = new VideoExporter();
        try {
            exporter.createVideoFromFile(activity, activity.videoFile);
        } catch (Exception e) {
            // The preview still works without an exporter
            activity.timelapseRecorder = null;
        }
        activity.autoCloseTask = new CongratulationsTimerTask(activity);
        // java.util.Timer runs the task on its own background thread, 1000 ms after scheduling.
        new Timer().schedule(activity.autoCloseTask, 1000L);
        // Set last, so readyToShare is true only after the preview, exporter and timer are set up.
        activity.readyToShare = true;
    }
}
