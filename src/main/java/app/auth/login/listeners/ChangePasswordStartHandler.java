/*
 * When invoked, it posts ShowProgressAction on the handler with a 300 ms delay. Progress appears
 * only if the delay passes before the handler's pending work is cleared.
 */
package app.auth.login.listeners;

import android.os.Handler;

import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class ChangePasswordStartHandler implements Consumer {
  public final ChangePasswordFragment fragment;
  public final Handler handler;
  @Override public final void accept(Object p1) {
    handler.postDelayed(new ShowProgressAction(fragment), 300L);
  }

  public ChangePasswordStartHandler(ChangePasswordFragment fragment,Handler handler){
  super();
  this.fragment=fragment;
  this.handler=handler;
}
}
