/*
 * Rx error consumer for the image editor that reports the throwable to App Center Crashes, shows
 * the generic error text and then re-enables the color button. It leaves any running animation on
 * that button untouched.
 */
package app.listeners;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.ImageEditorActivity;
import sandbox.art.sandboyksksb.R;

public final class ImageEditorErrorConsumer implements Consumer {
    public final ImageEditorActivity activity;

    public ImageEditorErrorConsumer(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        ImageEditorActivity imageEditorActivity = this.activity;
        Throwable th = (Throwable) obj;
        Crashes.trackError(th);
        imageEditorActivity.showMessage(imageEditorActivity.getString(R.string.default_error_text));
        imageEditorActivity.buttonColor.setEnabled(true);
    }
}
