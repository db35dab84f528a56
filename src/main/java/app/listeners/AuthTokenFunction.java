package app.listeners;

import app.boards.AccountStore;
import app.boards.SaveAccountTask;
import app.boards.SingleIoTransformer;

import g.c.e0.e_2;
import g.c.j0.a_2;

import io.reactivex.internal.operators.completable.CompletableTimer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import sandbox.art.sandbox.activities.MainScreenActivity;
import sandbox.art.sandbox.api.models.AuthTokenModel;

public final class AuthTokenFunction implements e_2 {
    public final AccountStore accountStore;

    public AuthTokenFunction(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override
    public final Object apply(Object obj) {
        AccountStore accountStore = this.accountStore;
        AuthTokenModel authTokenModel = (AuthTokenModel) obj;
        int i = MainScreenActivity.DEFAULT_INDEX2;
        TimeUnit unit = TimeUnit.MILLISECONDS;
        g.c.u scheduler = a_2.b;
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // The account save waits for a 200 ms timer on scheduler a_2.b.
        g.c.a_2 timer = new CompletableTimer(200L, unit, scheduler);
        // The token is read when the function is applied, but stored only after the delay.
        String token = authTokenModel.getToken();
        Objects.requireNonNull(accountStore);
        SaveAccountTask saveAccountTask = new SaveAccountTask(accountStore, token);
        // timer.d chains the save, subscribed through SingleIoTransformer, after the timer.
        return timer.d(new g.c.f0.e.e.g_2<>(saveAccountTask).f(SingleIoTransformer.instance));
    }
}
