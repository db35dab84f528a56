/*
 * Maps an AuthTokenModel emitted upstream to a chain that waits 200 ms on the computation
 * scheduler and then saves the token through the account store. Nothing runs when apply is called.
 * The timer starts, and the SaveAccountTask callable executes, only when the returned chain is
 * subscribed.
 */
package app.listeners;

import app.boards.AccountStore;
import app.boards.SaveAccountTask;
import app.boards.SingleIoTransformer;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Completable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import sandbox.art.sandbox.api.models.AuthTokenModel;

public final class AuthTokenFunction implements Function {
    public final AccountStore accountStore;

    public AuthTokenFunction(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override
    public final Object apply(Object obj) {
        AccountStore accountStore = this.accountStore;
        // This cast throws ClassCastException if upstream emits anything other than an
        // AuthTokenModel.
        AuthTokenModel authTokenModel = (AuthTokenModel) obj;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The account save waits for a 200 ms timer on scheduler Schedulers.computation().
        Completable timer = Completable.timer(200L, unit, scheduler);
        String token = authTokenModel.getToken();
        // A null store fails here with NullPointerException, instead of later inside the callable.
        Objects.requireNonNull(accountStore);
        SaveAccountTask saveAccountTask = new SaveAccountTask(accountStore, token);
        // timer.andThen chains the save, subscribed through SingleIoTransformer, after the timer.
        return timer.andThen(io.reactivex.Single.fromCallable(saveAccountTask).compose(SingleIoTransformer.instance));
    }
}
