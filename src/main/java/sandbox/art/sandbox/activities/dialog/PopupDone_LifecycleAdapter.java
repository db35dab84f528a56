package sandbox.art.sandbox.activities.dialog;

import androidx.lifecycle.Lifecycle;

import b.o.e_2;
import b.o.i_2;
import b.o.o;

public class PopupDone_LifecycleAdapter implements e_2 {
  public final PopupDone popup;

  public PopupDone_LifecycleAdapter(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public void a(i_2 owner, Lifecycle.Event event, boolean onAny, o logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.a("dismiss", 1)) {
        popup.dismiss();
      }
    }
  }
}
