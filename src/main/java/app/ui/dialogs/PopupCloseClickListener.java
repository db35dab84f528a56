/*
 * Click listener that closes the popup through its fade-out on the root layout instead of
 * dismissing it at once.
 */
package app.ui.dialogs;

import android.view.View;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public final class PopupCloseClickListener implements View.OnClickListener {

  public final PopupDone popup;

  /** Constructs the instance. */
  public PopupCloseClickListener(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public final void onClick(View view) {
    popup.fadeOut(popup.rootLayout);
  }
}
