/*
 * Receives the outcome of the account lookup and drains every queued restricted-API callback,
 * giving each the API built for that account or, on failure, the error. It then clears the
 * fetching flag, and if more callbacks were queued meanwhile and it wins the flag again, it drains
 * them with the same outcome.
 */
package app.api.client;

import app.boards.ResultCallback;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountLoadCallback implements ResultCallback {
    public final ApiClient client;

    public AccountLoadCallback(ApiClient client) {
        this.client = client;
    }

    @Override
    public final void onResult(Object result, Throwable error) {
        ApiClient apiClient = this.client;
        Account account = (Account) result;

        while (true) {
            ApiCallback<SandboxRestrictedAPI> callback = apiClient.pendingCallbacks.poll();
            if (callback == null) {
                break;
            }

            if (error == null) {
                // getRestrictedApi builds the client only on its first call, so every later
                // callback gets that same instance.
                callback.onResult(apiClient.getRestrictedApi(account), null);
            } else {
                callback.onResult(null, error);
            }
        }

        apiClient.fetching.set(false);
        // A callback queued between the last poll and the reset above would otherwise wait forever.
        if (!apiClient.pendingCallbacks.isEmpty() && apiClient.fetching.compareAndSet(false, true)) {
            onResult(result, error);
        }
    }
}
