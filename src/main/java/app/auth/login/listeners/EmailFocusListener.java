package app.auth.login.listeners;

import android.view.View;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class EmailFocusListener implements View.OnFocusChangeListener {
  public final LoginFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // The email is trimmed before checking. On focus loss only non-empty text failing AppUtils.isEmailValid gets the
  // error background; empty stays default.
  String email = fragment.email.getText().toString().trim();
  if(hasFocus) {
    fragment.email.setBackground(fragment.backgroundFocused);
  } else if(email.length() != 0 && !AppUtils.isEmailValid(email)) {
      fragment.email.setBackground(fragment.backgroundError);
  } else {
      fragment.email.setBackground(fragment.backgroundDefault);
    }
}
public EmailFocusListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
