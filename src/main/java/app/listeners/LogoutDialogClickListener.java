/*
 * Runs logout when the confirmation button is pressed. It dismisses the dialog, creates a progress
 * popup bound to the activity lifecycle, and cancels pending API requests. It then builds one
 * Single that logs out on the server, resets and reloads the local account, and clears the cache,
 * using the IO transformer. The subscription is disposed at ON_STOP; success goes to
 * SettingsLoginConsumer and errors go to UploadErrorConsumer, and each of them gets the popup.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import app.api.client.ApiClient;
import app.boards.SingleIoTransformer;
import app.core.AppController;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import sandbox.art.sandbox.activities.SettingsActivity;
import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

/**
 * Notified when the logout dialog submission is clicked.
 */
public final class LogoutDialogClickListener implements DialogInterface.OnClickListener {
  public final SettingsActivity activity;

  public LogoutDialogClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    final PopupDone dialog = new PopupDone(activity, true);
    activity.getLifecycle().addObserver(dialog);
    // A single Handler, created on the clicking thread, is shared by the popup-delay,
    // result-cleaner and cancel steps so they all work on the same message queue.
    final Handler handler = new Handler();
    final ApiClient apiService = ApiClient.getInstance(AppController.getContext());
    apiService.cancelRequests();
    // A failed server logout or API provider is turned into an empty acknowledgement, so the local
    // reset still runs; errors raised after that point go to UploadErrorConsumer.
    final io.reactivex.Single chain = activity.apiProvider
        .flatMap(SandboxRestrictedAPI::logout)
        .onErrorResumeNext(EmptyAckFunction.INSTANCE)
        .flatMap(new SettingsSyncFunction(activity, apiService))
        .flatMap(new SettingsAccountMapper(activity))
        .doOnSuccess(new AccountLogoutConsumer(activity))
        .compose(SingleIoTransformer.INSTANCE)
        .doOnSubscribe(new PopupDelayConsumer(handler, dialog))
        .doOnEvent(new HandlerResultCleaner(handler))
        .doFinally(new HandlerCancelAction(handler));
    ((com.uber.autodispose.SingleSubscribeProxy) chain.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity.getLifecycle(), Lifecycle.Event.ON_STOP))))
        .subscribe(new SettingsLoginConsumer(activity, dialog), new UploadErrorConsumer(activity, apiService, dialog));
  }
}
