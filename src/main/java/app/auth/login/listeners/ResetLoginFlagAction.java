/*
 * RxJava action that clears the login fragment's inProgress flag, which
 * LoginDialogRegisterListener sets and LoginRequest forwards to the login call.
 */
package app.auth.login.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class ResetLoginFlagAction implements Action {
  public final LoginFragment fragment;
@Override public final void run() {
  fragment.inProgress = false;
}
public ResetLoginFlagAction(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
