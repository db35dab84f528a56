/*
 * Behaves like DismissDialogListener; UsernameDialog attaches this one to its cancel button, which
 * closes the dialog without saving anything.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

/** Listener to dismiss the dialog. */
public final class DismissDialogListenerAlt implements DialogInterface.OnClickListener {

  public static final DismissDialogListenerAlt INSTANCE = new DismissDialogListenerAlt();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
