/*
 * Keeps one account as JSON in private shared preferences and keeps it in step with the server.
 * When no account is stored, getAccountOrFetch asks the open API for an auth token and hands off
 * to AuthTokenFetchCallback. That callback saves a bearer-only account and then calls
 * fetchAccount. fetchAccount loads the full account through the restricted API, merges it into the
 * same Account instance, saves it and reports through an optional ResultCallback. The
 * Single-returning methods run their work on the IO scheduler and deliver on the Android main
 * thread through SingleIoTransformer.
 */
package app.boards;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;


import java.util.concurrent.Callable;

import retrofit2.Call;

import app.api.client.ApiClient;

import sandbox.art.sandbox.api.models.AccountModel;
import sandbox.art.sandbox.api.models.AuthTokenModel;
import sandbox.art.sandbox.repositories.AccountRepositoryException;
import sandbox.art.sandbox.repositories.entities.Account;
import io.reactivex.Single;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountStore {
    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    public final Context context;
    public final SharedPreferences prefs;

    public AccountStore(Context context) {
        this.context = context;
        // Every read and write in this class uses the "json" key in this one preferences file.
        prefs = context.getSharedPreferences("Account", Context.MODE_PRIVATE);
    }

    /**
     * Merges the server's copy into the given instance instead of building a new Account, so
     * callers holding that object see the update; callback may be null.
     */
    public final void fetchAccount(final Account account, final ResultCallback<Account> callback) {
        ApiClient.getInstance(context).getRestrictedApi(account).getAccount().enqueue(new Callback<AccountModel>() {
            @Override
            public void onResponse(Call<AccountModel> call, Response<AccountModel> response) {
                // A successful HTTP call can still have a null body, for example on an error
                // status, and that case is handled as an error below.
                AccountModel accountModel = response.body();

                if (accountModel != null) {
                    account.applyModel(accountModel);
                    // The merged account is persisted before the callback runs, so a readAccount
                    // from inside the callback already sees it.
                    saveAccount(account);

                    if (callback != null) {
                        callback.onResult(account, null);
                    }
                } else {
                    if (callback != null) {
                        // On an empty body the unchanged account is still passed along with the
                        // exception, so receivers get both a non-null result and an error.
                        callback.onResult(account,
                                new AccountRepositoryException("Body of account is empty"));
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountModel> call, Throwable throwable) {
                if (callback != null) {
                    callback.onResult(account, throwable);
                }
            }
        });
    }

    /**
     * AccountCreator does the work when the Single is subscribed, not when this method is called.
     */
    public Single<Account> accountFromToken(String bearer) {
        AccountCreator creator = new AccountCreator(this, bearer);
        return Single.fromCallable(creator)
                .compose(SingleIoTransformer.INSTANCE);
    }

    /**
     * Passes the stored {@link Account} to the callback and refreshes it in the background, or
     * requests a new auth token when no account is stored.
     *
     * @param callback
     *          invoked with the stored account, or once the account for a new token has been
     *          fetched
     */
    public void getAccountOrFetch(final ResultCallback<Account> callback) {
        // The stored copy is returned at once and refreshed in the background; a token is only
        // requested when nothing could be read.
        final Account account = readAccount();

        if (account != null) {
            callback.onResult(account, null);

            // Asynchronously fetch account
            fetchAccount(account, null);

            // Stops here so that an existing account never triggers a new token request.
            return;
        }

        // Create account from a token request
        ApiClient
                .getInstance(context)
                .getOpenApi()
                .requestAuthToken()
                .enqueue(new AuthTokenFetchCallback(this, callback));
    }

    /**
     * Nothing runs until subscription; AccountSubscriber receives this store.
     */
    public Single<Account> createAccountSingle() {
        return Single.create(new AccountSubscriber(this));
    }

    /**
     * Parses on the calling thread, so prefer observeAccount from the main thread.
     */
    public Account readAccount() {
        // The default applies when nothing has been saved yet.
        String json = prefs.getString("json", "");
        return gson.fromJson(json, Account.class);
    }

    public Single<Account> observeAccount() {
        // The method reference defers the preferences read until the Single is subscribed on the
        // IO scheduler.
        Callable callable = this::readAccount;
        return Single.fromCallable(callable)
                .compose(SingleIoTransformer.INSTANCE);
    }

    /**
     * AuthTokenSource performs the request once per subscription.
     */
    public Single<AuthTokenModel> fetchAuthToken() {
        return Single.create(new AuthTokenSource(this));
    }

    public Account saveAccount(Account account) {
        SharedPreferences.Editor edit = prefs.edit();

        edit.putString("json", gson.toJson(account));
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following readAccount sees the new JSON even before the disk write ends.
        edit.apply();

        // Returns the same instance so it can be chained inside streams.
        return account;
    }
}
