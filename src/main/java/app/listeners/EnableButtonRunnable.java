package app.listeners;

import g.c.e0.a_2;

import sandbox.art.sandbox.activities.ImageEditorActivity;

/**
 * Re-enables the color button once the chained work completes.
 */
public final class EnableButtonRunnable implements a_2 {
    public final ImageEditorActivity activity;

    public EnableButtonRunnable(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buttonColor.setEnabled(true);
    }
}
