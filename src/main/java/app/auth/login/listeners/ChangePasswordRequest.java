/*
 * RxJava function that turns the restricted API into a change-password call. Both password fields
 * are read from the fragment when the stream applies it, and neither value is trimmed.
 */
package app.auth.login.listeners;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;

public final class ChangePasswordRequest implements Function {
  public final ChangePasswordFragment fragment;
@Override public final Object apply(Object api) {
  return ((SandboxRestrictedAPI)api).changePassword(fragment.oldPassword.getText().toString(),fragment.newPassword.getText().toString());
}

public ChangePasswordRequest(ChangePasswordFragment fragment){
  super();
  this.fragment=fragment;
}
}
