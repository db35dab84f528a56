package app.board;

import g.c.e0.Consumer;

import sandbox.art.sandbox.services.UserEventIntentService;

/**
 * Casts the error to Throwable and passes it on; the service is unused.
 */
public final class UserEventErrorLogger implements Consumer {
    public final UserEventIntentService service;

    public UserEventErrorLogger(UserEventIntentService userEventIntentService) {
        this.service = userEventIntentService;
    }

    @Override // g.c.e0.Consumer
    public final void accept(Object obj) {
        m.a.a_2.c((Throwable) obj);
    }
}
