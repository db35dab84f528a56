/*
 * Handles a failed password change. It re-enables the inputs, picks an error message from the
 * exception type, and shows that message as a toast with the error background.
 */
package app.auth.login.listeners;

import android.view.View;
import android.widget.Toast;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;
import sandbox.art.sandbox.api.exceptions.SandboxApiNoInternetException;
import sandbox.art.sandboyksksb.R;

public final class ChangePasswordErrorHandler implements Consumer {
  public final ChangePasswordFragment fragment;

  @Override public final void accept(Object p1) {
    int messageId;
      Throwable error = (Throwable) p1;
  // The old and new password fields and the submit control are enabled again first, so the user
  // can retry whichever message follows.
  fragment.oldPassword.setEnabled(true);
  fragment.newPassword.setEnabled(true);
  fragment.changePassword.setEnabled(true);
  // The generic text is the fallback. SandboxApiNoInternetException gives the no-internet text,
  // and an HttpException with status 400 gives the invalid-current-password text. Any other HTTP
  // status keeps the generic text.
  messageId = R.string.default_error_text;
  if (error instanceof SandboxApiNoInternetException) {
    messageId = R.string.default_error_no_internet;
  } else if (error instanceof HttpException) {
    if (((HttpException) error).code() == 400) {
      messageId = R.string.dialog_change_password_invalid_current_password;
    }
  }
  final String message = fragment.getString(messageId);
  final Toast toast = Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG);
  toast.setDuration(Toast.LENGTH_SHORT);
  final View view = toast.getView();
  view.setBackgroundResource(R.drawable.error_toast_background);
  toast.show();
}
  public ChangePasswordErrorHandler(ChangePasswordFragment fragment){
  super();
  this.fragment=fragment;
}
}
