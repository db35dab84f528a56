/*
 * Runnable that makes the change-password fragment's progress layout visible.
 * ChangePasswordStartHandler posts it with a delay, and ChangePasswordResultHandler hides the
 * layout again.
 */
package app.auth.login.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class ShowProgressAction implements Runnable {
  public final ChangePasswordFragment fragment;
  public ShowProgressAction(ChangePasswordFragment fragment){
    super();
    this.fragment=fragment;
  }
@Override public final void run() {
  fragment.progressLayout.setVisibility(View.VISIBLE);
}
}
