/*
 * Replays a recorded drawing one pixel step at a time on the view's current frame bitmap. Each run
 * paints the step at frameIndex and keeps painting while the painted step is flagged skip. It then
 * invalidates on the UI thread, sleeps for the next step's delta and asks the view to schedule
 * another run. Running past the list or reaching a null step ends the record.
 */
package app.ui.listeners;

import android.app.Activity;

import app.ui.TimedFrame;

import java.util.concurrent.TimeUnit;

import sandbox.art.sandbox.views.RecordView;

public final class RecordPixelRunnable implements Runnable {
    public final RecordView view;

    public RecordPixelRunnable(final RecordView recordView) {
        this.view = recordView;
    }

    @Override
    public final void run() {
        RecordView recordView = this.view;
        TimedFrame step;
        // paint every step that is chained to the previous one in a single pass
        do {
            int size = recordView.frames.size();
            int index = recordView.frameIndex;
            // frameIndex at or past the end means the replay is complete.
            if (size <= index) {
                recordView.finishRecord();
                return;
            }
            step = recordView.frames.get(index);
            if (step == null) {
                recordView.finishRecord();
                return;
            }
            // step.color is an index that the board maps to an actual color value.
            int colorByIndex = recordView.board.getColorByIndex(step.color);
            RecordView.PlaybackFrame layer = recordView.currentFrame;
            int x = step.x;
            int y = step.y;
            // setPixel needs a mutable bitmap and coordinates inside it; otherwise it throws.
            layer.bitmap.setPixel(x, y, colorByIndex);
            recordView.frameIndex++;
        } while (step.skip);
        ((Activity) recordView.context).runOnUiThread(() -> recordView.invalidate());
        // The check repeats here because the skip loop may have consumed the last step.
        if (recordView.frameIndex < recordView.frames.size()) {
            TimedFrame nextStep = recordView.frames.get(recordView.frameIndex);
            try {
                // The sleep blocks this thread; for example, a timeDeltaUs of 16000 waits 16 ms
                // before the next step is scheduled.
                TimeUnit.MICROSECONDS.sleep(nextStep.timeDeltaUs);
            } catch (InterruptedException e) {
                // An interruption only cuts the wait short; the next step is still scheduled.
                e.printStackTrace();
            }
            recordView.scheduleRender();
        } else {
            recordView.finishRecord();
        }
    }
}
