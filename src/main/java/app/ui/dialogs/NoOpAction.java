package app.ui.dialogs;

import g.c.e0.a_2;

/**
 * Shared stateless action. Run does nothing, so completion is ignored.
 */
public final class NoOpAction implements a_2 {

  public static final NoOpAction INSTANCE = new NoOpAction();

  @Override
  public final void run() {
  }
}
