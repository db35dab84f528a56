/*
 * Completion Action for user-event processing. run is empty, so completion ends the stream without
 * touching the stored service.
 */
package app.board;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.services.UserEventIntentService;

public final class ServiceCompletion implements Action {
    public final UserEventIntentService service;

    public ServiceCompletion(UserEventIntentService userEventIntentService) {
        this.service = userEventIntentService;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
    }
}
