package app.ui.listeners;

import android.app.Activity;

import app.ui.TimedFrame;

import java.util.concurrent.TimeUnit;

import sandbox.art.sandbox.views.RecordView;

/**
 * Each run paints one step plus any steps chained to it, then sleeps for the next step's delay
 * before scheduling again.
 */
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
            int size = recordView.steps.size();
            int index = recordView.stepIndex;
            // Running out of steps, or meeting a null step, ends the record.
            if (size <= index) {
                recordView.finishRecord();
                return;
            }
            step = recordView.steps.get(index);
            if (step == null) {
                recordView.finishRecord();
                return;
            }
            int colorByIndex = recordView.board.getColorByIndex(step.colorIndex);
            RecordView.Layer layer = recordView.layer;
            int x = step.x;
            int y = step.y;
            layer.bitmap.setPixel(x, y, colorByIndex);
            recordView.stepIndex++;
        } while (step.chained);
        ((Activity) recordView.context).runOnUiThread(() -> recordView.invalidate());
        if (recordView.stepIndex < recordView.steps.size()) {
            TimedFrame nextStep = recordView.steps.get(recordView.stepIndex);
            try {
                // The sleep blocks whichever thread runs this. An interrupt cuts the delay short,
                // but the next step is still scheduled.
                TimeUnit.MICROSECONDS.sleep(nextStep.delayUs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recordView.scheduleNextStep();
        } else {
            recordView.finishRecord();
        }
    }
}
