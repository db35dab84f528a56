/*
 * Forwards the ON_STOP lifecycle event to PopupDone.dismiss and ignores every other event and any
 * ON_ANY pass. When a logger is present, dismiss runs only if the logger approves the call, so it
 * is not repeated within the same dispatch.
 */
package sandbox.art.sandbox.activities.dialog;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PopupDone_LifecycleAdapter implements GeneratedAdapter {
  public final PopupDone popup;

  public PopupDone_LifecycleAdapter(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("dismiss", 1)) {
        popup.dismiss();
      }
    }
  }
}
