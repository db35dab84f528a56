/*
 * Dialog button handler that dismisses the dialog and sets the fragment's inProgress flag before
 * starting registration. The flag is set first, so onClickRegister already sees it.
 */
package app.auth.login.listeners;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class LoginDialogRegisterListener implements DialogInterface.OnClickListener {
  public final LoginFragment fragment;
@Override public final void onClick(DialogInterface dialog, int which) {
  dialog.dismiss();
  fragment.inProgress = true;
  fragment.onClickRegister();
}
public LoginDialogRegisterListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
