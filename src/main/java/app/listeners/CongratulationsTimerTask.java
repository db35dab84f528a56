/*
 * TimerTask that forwards each timer firing to the activity's onTimerTick. A Timer runs it on the
 * timer's own background thread, not on the main thread.
 */
package app.listeners;

import java.util.TimerTask;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public class CongratulationsTimerTask extends TimerTask {
    public final CongratulationsActivity activity;

    public CongratulationsTimerTask(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.onTimerTick();
    }
}
