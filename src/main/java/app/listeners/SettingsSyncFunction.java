package app.listeners;

import app.api.client.ApiClient;
import app.boards.AccountClearAction;
import app.boards.IoSchedulerTransformer;

import sandbox.art.sandbox.activities.SettingsActivity;

/**
 * Ignores its input. The account clear action runs on the I/O scheduler first, then the token
 * fetch, the settings load and the API fetch.
 */
public final class SettingsSyncFunction implements g.c.e0.e_2 {
  public final SettingsActivity activity;
  public final ApiClient apiClient;

  public SettingsSyncFunction(SettingsActivity activity, ApiClient apiClient) {
    this.activity = activity;
    this.apiClient = apiClient;
  }

  @Override
  public final Object apply(Object model) {
    return new g.c.f0.e.a.d_2(new AccountClearAction(activity.familyRepository))
        .f(IoSchedulerTransformer.INSTANCE)
        .d(activity.familyRepository.fetchAuthToken()
            .k(new SettingsLoadFunction(activity))
            .j(new ApiFetchFunction(apiClient)));
  }
}
