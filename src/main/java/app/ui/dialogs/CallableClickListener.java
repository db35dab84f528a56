package app.ui.dialogs;

import android.content.DialogInterface;

import java.util.concurrent.Callable;

public final class CallableClickListener implements DialogInterface.OnClickListener {

  public final Callable callable;

  /** Constructs the instance. */
  public CallableClickListener(Callable callable) {
    this.callable = callable;
  }

  @Override
  public final void onClick(DialogInterface _ignored_, int __ignored__) {
    // Exceptions from the callable are swallowed, so a failing action reports nothing to the user.
    try {
      callable.call();
    } catch (Exception e) {
      // No op.
    }
  }
}
