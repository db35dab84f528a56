/*
 * Rx error Consumer holding a RecordFragment and a PopupDone, both fixed at construction.
 */
package app.ui.callbacks;

import java.util.Objects;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Error path: dismisses the popup, shows the generic error text, then hands the throwable to
 * Timber.e.
 */
public final class PopupErrorHandler implements io.reactivex.functions.Consumer {
    public final RecordFragment fragment;
    public final PopupDone popup;

    public PopupErrorHandler(RecordFragment fragment, PopupDone popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public final void accept(Object obj) {
        RecordFragment fragment = this.fragment;
        PopupDone popupDone = this.popup;
        // The incoming object must be a Throwable, or the cast fails before any cleanup.
        Throwable t = (Throwable) obj;
        // A null fragment reference throws here, before the popup is touched.
        Objects.requireNonNull(fragment);
        popupDone.dismiss();
        fragment.showError(fragment.getString(R.string.default_error_text));
        // Logging comes last, after the user-visible error text.
        timber.log.Timber.e(t);
    }
}
