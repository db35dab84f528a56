/*
 * RxJava action that drops every pending callback and message on the handler; the null token
 * matches all of them.
 */
package app.auth.login.listeners;

import android.os.Handler;

import io.reactivex.functions.Action;

public final class RemoveCallbacksAction implements Action {
  public final Handler handler;
@Override public final void run() {
  handler.removeCallbacksAndMessages(null);
}
public RemoveCallbacksAction(Handler handler){
  super();
  this.handler=handler;
}
}
