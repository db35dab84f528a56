package app.listeners;

import android.content.DialogInterface;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import app.api.client.ApiClient;
import app.boards.SingleIoTransformer;
import app.core.AppController;

import e.b.b.a.a_2;
import e.l.a.s.b.b_2;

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
    // Closes the confirmation before the progress popup appears.
    dialogInterface.dismiss();
    final PopupDone dialog = new PopupDone(activity, true);
    activity.dialogManager.show(dialog);
    final Handler handler = new Handler();
    final ApiClient apiService = ApiClient.getInstance(AppController.getContext());
    // Cancels pending requests before logging out.
    apiService.cancelRequests();
    // A failed logout call resumes with an empty acknowledgement, so the local steps still run.
    // The handler's queued work is cleared on both success and error.
    final g.c.v chain = activity.apiProvider
        .k(SandboxRestrictedAPI::logout)
        .p(EmptyAckFunction.INSTANCE)
        .k(new LogoutStartFunction(activity, apiService))
        .k(new LogoutAnalyticsFunction(activity))
        .j(new AccountLogoutConsumer(activity))
        .f(SingleIoTransformer.INSTANCE)
        .i(new PopupDelayConsumer(handler, dialog))
        .h(new HandlerResultCleaner(handler))
        .g(new HandlerErrorReporter(handler));
    ((e.l.a.r) a_2.c(activity.getLifecycle(), new b_2.a_2(Lifecycle.Event.ON_STOP), chain))
        .a(new LogoutSuccessConsumer(activity, dialog), new LogoutErrorConsumer(activity, apiService, dialog));
  }
}
