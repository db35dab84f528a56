/*
 * View click listener that dismisses a fixed Dialog, for buttons inside a custom dialog layout
 * rather than the dialog's own buttons.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {

  public final Dialog dialog;

  /** Constructs the instance. */
  public DialogDismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    dialog.dismiss();
  }
}
