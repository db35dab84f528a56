package app.auth.login.listeners;

import android.view.View;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class NewPasswordFocusListener implements View.OnFocusChangeListener {
  public final ChangePasswordFragment fragment;
@Override public final void onFocusChange(View view,boolean hasFocus) {
  // Checked untrimmed. On focus loss only non-empty text failing AppUtils.isPasswordValid gets the error background;
  // an empty field stays default.
  String newPassword = fragment.newPassword.getText().toString();
  if(hasFocus) {
    fragment.newPassword.setBackground(fragment.backgroundFocused);
  } else if(newPassword.length() != 0 && !AppUtils.isPasswordValid(newPassword)) {
    fragment.newPassword.setBackground(fragment.backgroundError);
  } else {
      fragment.newPassword.setBackground(fragment.backgroundDefault);
    }
}
public NewPasswordFocusListener(ChangePasswordFragment fragment){
  super();
  this.fragment=fragment;
}
}
