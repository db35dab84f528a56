package app.auth.login.listeners;

import android.view.View;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class OldPasswordFocusListener implements View.OnFocusChangeListener {
  public final ChangePasswordFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // Checked untrimmed. On focus loss only non-empty text failing AppUtils.isPasswordValid gets the error background;
  // an empty field stays default.
  String currentPassword = fragment.oldPassword.getText().toString();
  if(hasFocus) {
    fragment.oldPassword.setBackground(fragment.backgroundFocused);
  } else if(currentPassword.length() != 0 && !AppUtils.isPasswordValid(currentPassword)) {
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
