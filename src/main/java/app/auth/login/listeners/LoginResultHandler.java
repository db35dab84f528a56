/*
 * Final login callback. It clears pending handler work, dismisses the popup and re-enables the
 * email and password fields. The submit state is recomputed last, so it sees the restored inputs.
 */
package app.auth.login.listeners;

import io.reactivex.functions.BiConsumer;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class LoginResultHandler implements BiConsumer {
  public final LoginFragment fragment;
  @Override public final void accept(Object p1,Object p2) {
    fragment.handler.removeCallbacksAndMessages(null);
    fragment.popup.dismiss();
    fragment.password.setEnabled(true);
    fragment.email.setEnabled(true);
    fragment.updateSubmitState();
  }

  public LoginResultHandler(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
