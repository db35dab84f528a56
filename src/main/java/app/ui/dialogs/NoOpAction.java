/*
 * Completion callback that does nothing, for subscriptions where only errors matter.
 */
package app.ui.dialogs;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {

  public static final NoOpAction INSTANCE = new NoOpAction();

  @Override
  public final void run() {
  }
}
