/*
 * Rx error consumer for the image editor that stops any animation on the color button, shows the
 * generic error text and reports the throwable to App Center Crashes. Unlike
 * ImageEditorErrorConsumer, it does not re-enable the button.
 */
package app.listeners;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandboyksksb.R;

public final class ImageEditorClearErrorConsumer implements Consumer {
    public final ImageEditorActivity activity;

    public ImageEditorClearErrorConsumer(ImageEditorActivity imageEditorActivity) {
        this.activity = imageEditorActivity;
    }

    @Override
    public final void accept(Object obj) {
        ImageEditorActivity imageEditorActivity = this.activity;
        Throwable th = (Throwable) obj;
        imageEditorActivity.buttonColor.clearAnimation();
        imageEditorActivity.showMessage(imageEditorActivity.getString(R.string.default_error_text));
        Crashes.trackError(th);
    }
}
