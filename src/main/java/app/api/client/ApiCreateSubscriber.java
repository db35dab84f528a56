/*
 * Adapts requestRestrictedApi to RxJava: each subscription wraps its emitter in a
 * RestrictedApiEmitter and either gets the cached API at once or waits in the queue.
 */
package app.api.client;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ApiCreateSubscriber implements SingleOnSubscribe {
    public final ApiClient client;

    public ApiCreateSubscriber(ApiClient client) {
        this.client = client;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        this.client.requestRestrictedApi(new RestrictedApiEmitter(emitter));
    }
}
