/*
 * Dialog button handler that dismisses the dialog and then reports a cancelled login to the
 * fragment's listener. If no listener is set, only the dismissal happens.
 */
package app.auth.login.listeners;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class LoginDialogCancelListener implements DialogInterface.OnClickListener {
  public final LoginFragment fragment;
@Override public final void onClick(DialogInterface dialog, int which) {
  dialog.dismiss();
  LoginFragment.LoginListener listener = fragment.listener;
  if (listener != null) {
    listener.onLoginCancelled();
  }
}
public LoginDialogCancelListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
