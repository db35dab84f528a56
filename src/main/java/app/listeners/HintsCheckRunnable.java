package app.listeners;

import app.game.render.AudioController;
import sandbox.art.sandbox.activities.MainScreenActivity;

/**
 * Stops background audio only when neither tagged fragment is present.
 */
public final class HintsCheckRunnable implements Runnable {
    public final MainScreenActivity activity;

    public HintsCheckRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        b.l.a.i_2 fragmentManager = activity.O();
        // Both lookups must return null; either tag present keeps audio playing.
        if (fragmentManager.a("HINTS") == null &&
                fragmentManager.a("COLORING") == null) {
            AudioController.instance.stopBackground();
        }
    }
}
