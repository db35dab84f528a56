/*
 * Stops the background audio from a collection screen task unless a fragment tagged "COLORING" is
 * present in the activity's support fragment manager.
 */
package app.listeners;

import app.game.render.AudioController;
import sandbox.art.sandbox.activities.CollectionActivity;

public final class CollectionColoringRunnable implements Runnable {
    public final CollectionActivity activity;

    public CollectionColoringRunnable(CollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.getSupportFragmentManager().findFragmentByTag("COLORING") == null) {
            AudioController.SingletonHolder.INSTANCE.stopBackground();
        }
    }
}
