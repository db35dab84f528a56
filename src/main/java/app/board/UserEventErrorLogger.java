/*
 * Error consumer for user-event streams. It logs each throwable it receives at error level with
 * Timber and does nothing else.
 */
package app.board;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.services.UserEventIntentService;

public final class UserEventErrorLogger implements Consumer {
    public final UserEventIntentService service;

    public UserEventErrorLogger(UserEventIntentService userEventIntentService) {
        this.service = userEventIntentService;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        timber.log.Timber.e((Throwable) obj);
    }
}
