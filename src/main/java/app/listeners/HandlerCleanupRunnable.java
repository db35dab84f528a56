/*
 * Rx Action that, when run, removes every pending callback and message from the wrapped Handler,
 * since a null token matches all of them.
 */
package app.listeners;

import android.os.Handler;

public final class HandlerCleanupRunnable implements io.reactivex.functions.Action {
    public final Handler handler;

    public HandlerCleanupRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        Handler handler = this.handler;
        handler.removeCallbacksAndMessages(null);
    }
}
