package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import g.c.i0.a_2;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class EmailEditorActionListener implements TextView.OnEditorActionListener {
  public final LoginFragment fragment;
@Override public final boolean onEditorAction(TextView view,int actionId,KeyEvent event) {
  // Returning true consumes Next, keeping focus on the email while the trimmed address fails
  // a_2.e.
  return actionId == EditorInfo.IME_ACTION_NEXT && !a_2.e(fragment.email.getText().toString().trim());
}
public EmailEditorActionListener(LoginFragment fragment){
  super();
  this.fragment=fragment;
}
}
