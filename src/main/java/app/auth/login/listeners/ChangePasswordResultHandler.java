/*
 * Final callback of the change-password stream. removeCallbacksAndMessages(null) drops all pending
 * work on the handler, including a delayed progress display if it was posted there. It then makes
 * the dialog cancelable again and hides the progress layout.
 */
package app.auth.login.listeners;

import android.os.Handler;
import android.view.View;

import io.reactivex.functions.BiConsumer;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class ChangePasswordResultHandler implements BiConsumer {
  public final ChangePasswordFragment fragment;
  public final Handler handler;
@Override public final void accept(Object p1,Object p2) {
  handler.removeCallbacksAndMessages(null);
  fragment.setCancelable(true);
  fragment.progressLayout.setVisibility(View.GONE);
}
public ChangePasswordResultHandler(ChangePasswordFragment fragment,Handler handler){
  super();
  this.fragment=fragment;
  this.handler=handler;
}
}
