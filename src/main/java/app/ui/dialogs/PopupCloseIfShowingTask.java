/*
 * Runnable for delayed posting that fades the popup out only while its window is still showing, so
 * a run after the popup has closed does nothing.
 */
package app.ui.dialogs;

import sandbox.art.sandbox.activities.dialog.PopupDone;

public final class PopupCloseIfShowingTask implements Runnable {

  public final PopupDone popup;

  /** Constructs the instance. */
  public PopupCloseIfShowingTask(PopupDone popup) {
    this.popup = popup;
  }

  @Override
  public final void run() {
    if (popup.popupWindow.isShowing()) {
      popup.fadeOut(popup.rootLayout);
    }
  }
}
