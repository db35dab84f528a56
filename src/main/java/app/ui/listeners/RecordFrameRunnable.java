/*
 * Advances the record view's WebP playback by one frame: it shows the decoder's next frame and
 * re-posts the frame runnable after that frame's duration. The chain stops once nextFrame returns
 * null at the loop limit.
 */
package app.ui.listeners;

import android.app.Activity;

import app.animation.webp.WebPAnimatedDecoder;

import sandbox.art.sandbox.views.RecordView;

public final class RecordFrameRunnable implements Runnable {
    public final RecordView view;

    public RecordFrameRunnable(final RecordView recordView) {
        this.view = recordView;
    }

    @Override
    public final void run() {
        RecordView recordView = this.view;
        WebPAnimatedDecoder.Frame frame = recordView.frameSource.nextFrame();
        if (frame != null) {
            recordView.currentFrame.bitmap = frame.bitmap;
            // The next run is scheduled before the redraw is requested, so frame timing does not
            // wait on the UI thread.
            recordView.handler.postDelayed(recordView.frameRunnable, frame.durationMs);
            ((Activity) recordView.context).runOnUiThread(() -> recordView.invalidate());
        }
    }
}
