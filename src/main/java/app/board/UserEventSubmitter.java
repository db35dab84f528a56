/*
 * Maps each Message to an Observable that first obtains a restricted API client and then submits
 * the message through UserEventRequest. flatMap chains the submission after the client Single
 * succeeds.
 */
package app.board;

import app.api.client.ApiClient;
import app.model.Message;

import io.reactivex.functions.Function;

public final class UserEventSubmitter implements Function {
    public final ApiClient apiClient;

    public UserEventSubmitter(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Message message = (Message) obj;
        return apiClient.createRestrictedSingle().flatMap(new UserEventRequest(message)).toObservable();
    }
}
