/*
 * Clears all pending callbacks and messages posted to the captured Handler. Passing null to
 * removeCallbacksAndMessages matches every token.
 */
package app.listeners;

import android.os.Handler;

import io.reactivex.functions.Action;

public final class HandlerCancelAction implements Action {
    public final Handler handler;

    public HandlerCancelAction(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Handler handler = this.handler;
        handler.removeCallbacksAndMessages(null);
    }
}
