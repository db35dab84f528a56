package app.listeners;

import g.c.e0.a_2;

/**
 * Defines a noop action.
 */
public final class NoopRunnable implements a_2 {
  /**
   * Shared stateless instance for places that need an action but should do nothing.
   */
  public static final NoopRunnable INSTANCE = new NoopRunnable();

  @Override
  public final void run() {
  }
}
