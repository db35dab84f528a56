/*
 * Passes each emitted Bitmap to the image editor, which starts its color animation from that
 * bitmap.
 */
package app.listeners;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class BitmapConsumer implements Consumer<Bitmap> {
    public final ImageEditorActivity activity;

    public BitmapConsumer(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Bitmap bitmap) {
        // Each bitmap starts its own animation.
        activity.launchColorAnimation(bitmap);
    }
}
