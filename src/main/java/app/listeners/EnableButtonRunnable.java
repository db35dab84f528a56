/*
 * RxJava completion action that re-enables the image editor's colour button; it only ever sets the
 * button to enabled.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class EnableButtonRunnable implements Action {
    public final ImageEditorActivity activity;

    public EnableButtonRunnable(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buttonColor.setEnabled(true);
    }
}
