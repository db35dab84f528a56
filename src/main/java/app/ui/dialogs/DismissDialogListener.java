/*
 * Stateless dialog-button listener kept as one shared instance; any click just dismisses the
 * dialog.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

  public static final DismissDialogListener INSTANCE = new DismissDialogListener();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
