package app.listeners;

import android.os.Handler;

import io.reactivex.functions.BiConsumer;

/**
 * Clears the handler once a result or an error arrives.
 */
public final class HandlerResultCleaner implements BiConsumer {
  public final Handler handler;

  public HandlerResultCleaner(Handler handler) {
    this.handler = handler;
  }

  @Override
  public final void accept(Object acc, Object t) {
    // Both arguments are ignored. A null token removes every pending callback and message.
    handler.removeCallbacksAndMessages(null);
  }
}
