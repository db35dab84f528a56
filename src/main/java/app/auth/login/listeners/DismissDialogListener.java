/*
 * Stateless dialog button listener that only dismisses the dialog. The single INSTANCE is built in
 * the static initializer and can be shared by any dialog.
 */
package app.auth.login.listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  public static final DismissDialogListener INSTANCE;
@Override public final void onClick(DialogInterface dialog, int which) {
  dialog.dismiss();
}
static {
  DismissDialogListener dismissdialoglistener = new DismissDialogListener();
  INSTANCE = dismissdialoglistener;
}
}
