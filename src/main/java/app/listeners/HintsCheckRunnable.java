/*
 * Deferred check on the main screen that stops background audio only when neither the HINTS
 * fragment nor the COLORING fragment is in the support fragment manager.
 */
package app.listeners;

import app.game.render.AudioController;
import sandbox.art.sandbox.activities.MainScreenActivity;

public final class HintsCheckRunnable implements Runnable {
    public final MainScreenActivity activity;

    public HintsCheckRunnable(MainScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // If either tag is present, the background audio keeps playing.
        if (fragmentManager.findFragmentByTag("HINTS") == null &&
                fragmentManager.findFragmentByTag("COLORING") == null) {
            AudioController.SingletonHolder.INSTANCE.stopBackground();
        }
    }
}
