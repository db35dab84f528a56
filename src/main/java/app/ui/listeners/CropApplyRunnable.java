/*
 * Runs when the crop view finishes. If the view has a listener and a bitmap, it treats the
 * listener as the image editor, tells it the crop is done, passes its cropped view's bitmap to the
 * presenter and re-enables the color button.
 */
package app.ui.listeners;

import android.graphics.Bitmap;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandbox.views.CroppedImageView;

public final class CropApplyRunnable implements Runnable {
    public final CroppedImageView view;

    public CropApplyRunnable(final CroppedImageView croppedImageView) {
        this.view = croppedImageView;
    }

    @Override
    public final void run() {
        CroppedImageView imageView = this.view;
        Bitmap bitmap = imageView.getBitmap();
        CroppedImageView.Listener cropListener = imageView.listener;
        if (cropListener != null && bitmap != null) {
            // Any listener that is not an ImageEditorActivity makes this cast throw
            // ClassCastException.
            ImageEditorActivity activity = (ImageEditorActivity) cropListener;
            activity.onCropFinished();
            activity.presenter.setImage(activity.croppedImageView.getBitmap());
            activity.buttonColor.setEnabled(true);
        }
    }
}
