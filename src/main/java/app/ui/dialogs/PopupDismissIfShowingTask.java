/*
 * Runnable that dismisses the popup at once, without fading, and only while its window is still
 * showing; otherwise it does nothing.
 */
package app.ui.dialogs;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public final class PopupDismissIfShowingTask implements Runnable {

  public final PopupDone popup;

  /** Constructs the instance. */
  public PopupDismissIfShowingTask(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public final void run() {
    if (popup.popupWindow.isShowing()) {
      popup.dismiss();
    }
  }
}
