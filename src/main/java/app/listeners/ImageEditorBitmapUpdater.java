/*
 * Passes the cropped image view's current bitmap to the filter suites adapter as its new source
 * bitmap when run.
 */
package app.listeners;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class ImageEditorBitmapUpdater implements Runnable {
    public final ImageEditorActivity activity;

    public ImageEditorBitmapUpdater(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.filterSuitesAdapter.updateSourceBitmap(activity.croppedImageView.getBitmap());
    }
}
