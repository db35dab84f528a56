/*
 * RxJava consumer that gives each emitted Bitmap to the image editor's cropped view as its
 * filtered bitmap; a value of any other type fails the cast.
 */
package app.listeners;

import android.graphics.Bitmap;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class CroppedBitmapConsumer implements io.reactivex.functions.Consumer {
    public final ImageEditorActivity activity;

    public CroppedBitmapConsumer(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object t) {
        activity.croppedImageView.setFilteredBitmap(((Bitmap) t));
    }
}
