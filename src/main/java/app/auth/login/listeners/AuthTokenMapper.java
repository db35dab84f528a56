/*
 * Maps an AuthTokenModel emitted by a login stream to the account that the login fragment's
 * account service returns for that token, for use as an RxJava map step.
 */
package app.auth.login.listeners;

import io.reactivex.functions.Function;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandbox.api.models.AuthTokenModel;

public final class AuthTokenMapper implements Function {
  public final LoginFragment fragment;
@Override public final Object apply(Object p1) {
  return fragment.accountService.accountFromToken(((AuthTokenModel)p1).getToken());
}

public AuthTokenMapper(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
