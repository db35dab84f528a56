/*
 * Restyles the login password field on focus changes and toggles the inline password error. The
 * error appears when focus arrives on an invalid password and is hidden whenever focus leaves.
 */
package app.auth.login.listeners;

import android.view.View;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
  public final LoginFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // Background: focused style while focused; error style on focus loss only for non-empty text
  // failing AppUtils.isPasswordValid.
  String password = fragment.password.getText().toString();
  if(hasFocus) {
    fragment.password.setBackground(fragment.backgroundFocused);
  } else if(!password.isEmpty() && !AppUtils.isPasswordValid(password)) {
    fragment.password.setBackground(fragment.backgroundError);
  } else {
      fragment.password.setBackground(fragment.backgroundDefault);
    }
  // Unlike the background check, this also shows the error for empty text if
  // AppUtils.isPasswordValid rejects it. Gaining focus with a valid password leaves the error's
  // visibility as it was.
  if(hasFocus && !AppUtils.isPasswordValid(password)) {
    fragment.passwordError.setVisibility(View.VISIBLE);
  }
  else if(!hasFocus) {
      fragment.passwordError.setVisibility(View.INVISIBLE);
    }
}
public PasswordFocusListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
