package app.auth.login.listeners;

import android.view.View;

import g.c.i0.a_2;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
  public final LoginFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // Background: focused style while focused; error style on focus loss only for non-empty text
  // failing a_2.g.
  String password = fragment.password.getText().toString();
  if(hasFocus) {
    fragment.password.setBackground(fragment.backgroundFocused);
  } else if(!password.isEmpty() && !a_2.g(password)) {
    fragment.password.setBackground(fragment.backgroundError);
  } else {
      fragment.password.setBackground(fragment.backgroundDefault);
    }
  // The hint shows while focused with a failing password and hides on focus loss. A passing
  // password while focused leaves it unchanged.
  if(hasFocus && !a_2.g(password)) {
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
