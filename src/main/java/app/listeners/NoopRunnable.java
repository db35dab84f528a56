/*
 * Do-nothing Rx Action, shared as one instance wherever a callback is required.
 */
package app.listeners;

import io.reactivex.functions.Action;

/**
 * Defines a noop action.
 */
public final class NoopRunnable implements Action {
  public static final NoopRunnable INSTANCE = new NoopRunnable();

  @Override
  public final void run() {
  }
}
