package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
  public final LoginFragment fragment;
@Override public final boolean onEditorAction(TextView view,int actionId,KeyEvent event) {
  // Returning true consumes Next, keeping focus on the email while the trimmed address fails
  // AppUtils.isEmailValid.
  return actionId == EditorInfo.IME_ACTION_NEXT && !AppUtils.isEmailValid(fragment.email.getText().toString().trim());
}
public EmailEditorActionListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
