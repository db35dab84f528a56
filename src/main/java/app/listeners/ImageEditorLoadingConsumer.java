/*
 * Consumer for the image editor that disables the color button whenever it receives any value. The
 * value itself is never read, and nothing here enables the button again.
 */
package app.listeners;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.ImageEditorActivity;

public final class ImageEditorLoadingConsumer implements Consumer {
    public final ImageEditorActivity activity;

    public ImageEditorLoadingConsumer(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void accept(Object obj) {
        this.activity.buttonColor.setEnabled(false);
    }
}
