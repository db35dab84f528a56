package app.board;

import g.c.e0.Action;

import sandbox.art.sandbox.services.UserEventIntentService;

/**
 * Completion action that does nothing; the service reference goes unused.
 */
public final class ServiceCompletion implements Action {
    public final UserEventIntentService service;

    public ServiceCompletion(UserEventIntentService userEventIntentService) {
        this.service = userEventIntentService;
    }

    @Override // g.c.e0.Action
    public final void run() {
    }
}
