/*
 * Handles an error in the settings logout or upload chain. It resets the API client and replaces
 * the activity's apiProvider with a fresh restricted Single, so later calls start from the reset
 * client. It then dismisses the progress popup and shows the default error text.
 */
package app.listeners;

import app.api.client.ApiClient;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandboyksksb.R;

/**
 * Consumes an error during upload.
 */
public final class UploadErrorConsumer implements io.reactivex.functions.Consumer {
  public final SettingsActivity activity;
  public final ApiClient apiService;
  public final PopupDone dialog;

  public UploadErrorConsumer(SettingsActivity activity, ApiClient apiService, PopupDone dialog) {
    this.activity = activity;
    this.apiService = apiService;
    this.dialog = dialog;
  }

  @Override
  public final void accept(Object t) {
    apiService.reset();
    activity.apiProvider = apiService.createRestrictedSingle();
    dialog.dismiss();
    activity.showMessage(activity.getString(R.string.default_error_text));
  }
}
