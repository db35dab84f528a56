/*
 * Builds the login call from the restricted API. It passes the trimmed email, the password exactly
 * as typed and the fragment's inProgress flag, all read when the stream applies the function.
 */
package app.auth.login.listeners;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class LoginRequest implements Function {
  public final LoginFragment fragment;
@Override public final Object apply(Object p1) {
  return ((SandboxRestrictedAPI)p1).login(fragment.email.getText().toString().trim(),fragment.password.getText().toString(),fragment.inProgress);
}

public LoginRequest(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
