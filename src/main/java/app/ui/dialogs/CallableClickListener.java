/*
 * Dialog button listener that runs a Callable when clicked and discards its result; failures are
 * caught instead of propagating out of the click handler.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Toast;

import java.util.concurrent.Callable;

public final class CallableClickListener implements DialogInterface.OnClickListener {

  public final Callable callable;

  /** Constructs the instance. */
  public CallableClickListener(Callable callable) {
    this.callable = callable;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Exceptions from the callable are logged and reported to the user.
    try {
      callable.call();
    } catch (Exception e) {
      timber.log.Timber.e(e, "Dialog action failed");
      // The toast needs a Context, which only a Dialog instance supplies; for other
      // DialogInterface types the failure is only logged.
      if (dialog instanceof Dialog) {
        Toast.makeText(((Dialog) dialog).getContext(), sandbox.art.sandboyksksb.R.string.default_error_text, Toast.LENGTH_LONG).show();
      }
    }
  }
}
