/*
 * Ignores its argument and switches the popup to its loading state 300 ms later by posting
 * showLoading on the given handler.
 */
package app.listeners;

import android.os.Handler;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import io.reactivex.functions.Consumer;

public final class SettingsPopupDismissConsumer implements Consumer {
    public final Handler handler;
    public final PopupDone popup;

    public SettingsPopupDismissConsumer(Handler handler, PopupDone popup) {
        this.handler = handler;
        this.popup = popup;
    }

    @Override
    public final void accept(Object object) {
        handler.postDelayed(popup::showLoading, 300L);
    }
}
