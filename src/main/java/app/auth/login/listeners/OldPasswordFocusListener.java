package app.auth.login.listeners;

import android.view.View;

import g.c.i0.a_2;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class OldPasswordFocusListener implements View.OnFocusChangeListener {
  public final ChangePasswordFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // Checked untrimmed. On focus loss only non-empty text failing a_2.g gets the error background;
  // an empty field stays default.
  String currentPassword = fragment.oldPassword.getText().toString();
  if(hasFocus) {
    fragment.oldPassword.setBackground(fragment.backgroundFocused);
  } else if(currentPassword.length() != 0 && !a_2.g(currentPassword)) {
      fragment.oldPassword.setBackground(fragment.backgroundError);
  } else {
      fragment.oldPassword.setBackground(fragment.backgroundDefault);
    }
}
public OldPasswordFocusListener(ChangePasswordFragment fragment){
  super();
  this.fragment=fragment;
}
}
