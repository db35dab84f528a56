/*
 * On subscription, schedules the popup's loading state to show 300 ms later through the given
 * handler.
 */
package app.listeners;

import android.os.Handler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public final class PopupDelayConsumer implements Consumer<Disposable> {
    public final Handler handler;
    public final PopupDone popup;

    public PopupDelayConsumer(Handler handler, PopupDone popup) {
        this.handler = handler;
        this.popup = popup;
    }

    @Override
    public final void accept(Disposable d) {
        // Each subscription posts one delayed showLoading call, which runs on the handler's
        // thread.
        handler.postDelayed(popup::showLoading, 300L);
    }
}
