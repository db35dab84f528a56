/*
 * A flatMap step that takes the restricted API client and calls submitBoardsStates with the body
 * given at construction.
 */
package app.stats;

import okhttp3.RequestBody;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import io.reactivex.functions.Function;

public final class SubmitBoardsStatesFunction implements Function {
    public final RequestBody body;

    public SubmitBoardsStatesFunction(RequestBody requestBody) {
        this.body = requestBody;
    }

    @Override
    public final Object apply(Object obj) {
        RequestBody requestBody = this.body;
        return ((SandboxRestrictedAPI) obj).submitBoardsStates(requestBody);
    }
}
