package app.listeners;

import android.os.Handler;

import io.reactivex.functions.BiConsumer;

/**
 * Clears the handler once a result or an error arrives.
 */
public final class HandlerErrorCleaner implements BiConsumer {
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
