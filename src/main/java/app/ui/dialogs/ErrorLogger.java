package app.ui.dialogs;

import m.a.a_2;

public final class ErrorLogger implements g.c.e0.d_2 {

  public static final ErrorLogger INSTANCE = new ErrorLogger();

  /**
   * The error is cast to Throwable. Any other value throws ClassCastException.
   */
  @Override
  public final void accept(Object error) {
    a_2.b("Can't remove the collection", ((Throwable) error));
  }
}
