/*
 * Error callback that shows the fragment's generic default_error_text string. It does this for any
 * throwable, whatever the throwable's type or message.
 */
package app.drawing.callbacks;

import sandbox.art.sandbox.activities.fragments.drawing.FreeDrawingGameFragment;
import sandbox.art.sandboyksksb.R;

public final class ErrorMessageConsumer implements io.reactivex.functions.Consumer {

    public final FreeDrawingGameFragment fragment;

    public ErrorMessageConsumer(FreeDrawingGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        FreeDrawingGameFragment fragment = this.fragment;
        Throwable it = (Throwable) obj;
        // The text comes from resources, so it follows the device language.
        fragment.showError(fragment.getResources().getString(R.string.default_error_text));
    }
}
