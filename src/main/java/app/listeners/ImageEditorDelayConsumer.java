/*
 * Ignores its argument and posts an ImageEditorProgressRunnable on the activity's handler to run
 * 700 ms later, so the progress indicator appears only after that delay.
 */
package app.listeners;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import io.reactivex.functions.Consumer;

public final class ImageEditorDelayConsumer implements Consumer {
    public final ImageEditorActivity activity;

    public ImageEditorDelayConsumer(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object disposable) {
        activity.handler.postDelayed(new ImageEditorProgressRunnable(activity), 700L);
    }
}
