/*
 * Runnable that moves focus to the old password field and then asks the input method manager to
 * show the soft keyboard for it. Focus is requested first because showSoftInput acts on that view,
 * and SHOW_IMPLICIT does not force the keyboard.
 */
package app.auth.login.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class FocusOldPasswordAction implements Runnable {
  public final ChangePasswordFragment fragment;
@Override public final void run() {
  fragment.oldPassword.requestFocus();
  InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
  manager.showSoftInput(fragment.oldPassword,InputMethodManager.SHOW_IMPLICIT);
}

public FocusOldPasswordAction(ChangePasswordFragment fragment){
  super();
  this.fragment=fragment;
}
}
