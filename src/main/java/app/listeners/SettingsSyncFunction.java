/*
 * Ignores its input and returns a Single. The stored account is first cleared on the IO
 * transformer; only after that completes is an auth token fetched, loaded through
 * SettingsLoadFunction, and passed to SettingsAccountConsumer. If clearing fails, the fetch never
 * starts and the error goes downstream.
 */
package app.listeners;

import app.api.client.ApiClient;
import app.boards.AccountClearAction;
import app.boards.IoSchedulerTransformer;

import sandbox.art.sandbox.activities.SettingsActivity;

public final class SettingsSyncFunction implements io.reactivex.functions.Function {
  public final SettingsActivity activity;
  public final ApiClient apiClient;

  public SettingsSyncFunction(SettingsActivity activity, ApiClient apiClient) {
    this.activity = activity;
    this.apiClient = apiClient;
  }

  @Override
  public final Object apply(Object model) {
    return io.reactivex.Completable.fromAction(new AccountClearAction(activity.familyRepository))
        .compose(IoSchedulerTransformer.INSTANCE)
        .andThen(activity.familyRepository.fetchAuthToken()
            .flatMap(new SettingsLoadFunction(activity))
            .doOnSuccess(new SettingsAccountConsumer(apiClient)));
  }
}
