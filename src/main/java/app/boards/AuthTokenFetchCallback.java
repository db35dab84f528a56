/*
 * Handles the auth-token response for AccountStore.getAccountOrFetch. A token creates a
 * bearer-only Account, which is saved and then filled in through fetchAccount, and that fetch
 * reports to the same ResultCallback. An empty body or a network failure reports null with an
 * error.
 */
package app.boards;

import retrofit2.Call;

import sandbox.art.sandbox.api.models.AuthTokenModel;
import sandbox.art.sandbox.repositories.AccountRepositoryException;
import sandbox.art.sandbox.repositories.entities.Account;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthTokenFetchCallback implements Callback<AuthTokenModel> {
    public final AccountStore accountStore;
    public final ResultCallback<Account> callback;

    public AuthTokenFetchCallback(AccountStore accountStore,
                                  ResultCallback<Account> callback) {
        this.accountStore = accountStore;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<AuthTokenModel> call, Response<AuthTokenModel> response) {
        // Null when the response has no body, such as an error status.
        AuthTokenModel tokenModel = response.body();

        if (tokenModel != null) {
            // At this point the new account holds only the bearer from the token.
            Account account = new Account();
            account.setBearer(tokenModel.getToken());

            // Save account before fetch
            accountStore.saveAccount(account);
            // The original callback is forwarded here, so the caller receives its result only
            // after the account fetch finishes or fails.
            accountStore.fetchAccount(account, callback);
            // Returns here so that the empty-body error below is never reported as well.
            return;
        }

        // The callback is called without a null check here, unlike in fetchAccount, so
        // getAccountOrFetch needs a non-null callback.
        callback.onResult(null,
                new AccountRepositoryException("Body of GET /token is empty!"));
    }

    @Override
    public void onFailure(Call<AuthTokenModel> call, Throwable throwable) {
        // No account exists yet on this path, so the result is null.
        callback.onResult(null, throwable);
    }
}
