package app.listeners;

import android.os.Handler;

import g.c.e0.b_2;

/**
 * Clears the handler once a result or an error arrives.
 */
public final class HandlerErrorCleaner implements b_2 {
  public final Handler handler;

  public HandlerErrorCleaner(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final void accept(Object account, Object t) {
    // The result and the error are both ignored. Passing null drops everything queued on the
    // handler.
    handler.removeCallbacksAndMessages(null);
  }
}
