/*
 * List-item click handler that asks for a second confirmation. It reacts only when the tapped
 * adapter entry's text equals the expected text, and then opens a confirmation dialog whose
 * positive button runs the supplied Callable and whose negative button just dismisses. The
 * BoardContext supplies the activity that hosts that dialog.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import java.util.Objects;
import java.util.concurrent.Callable;

import sandbox.art.sandboyksksb.R;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

  public final BoardContext owner;
  public final ArrayAdapter adapter;
  public final String expectedText;
  public final Callable onConfirm;

  /** Constructs the instance. */
  public ConfirmDeleteListener(
      BoardContext owner, ArrayAdapter adapter, String expectedText, Callable onConfirm) {
    this.owner = owner;
    this.adapter = adapter;
    this.expectedText = expectedText;
    this.onConfirm = onConfirm;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    BoardContext authority = this.owner;
    ArrayAdapter adapter = this.adapter;
    String expected = this.expectedText;
    Callable onConfirm = this.onConfirm;
    Objects.requireNonNull(authority);
    // The position is turned back into the row's text, so one listener can sit on a list with
    // several entries and act on just one: with entries "Rename" and "Delete" and expected text
    // "Delete", tapping index 0 returns early and index 1 goes on.
    String selectedItemText = (String) adapter.getItem(which);
    if (!TextUtils.equals(selectedItemText, expected)) return;

    Activity activity = authority.activity;
    // Without an activity there is nothing to host the confirmation dialog, so the tap is ignored.
    if (activity != null) {
      // Confirm.
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
      builder.setTitle(R.string.confirmation_dialog_text);
      // onConfirm is wrapped in CallableClickListener, so its exceptions are logged and shown as an error.
      builder.setPositiveButton(
          R.string.confirmation_dialog_positive, new CallableClickListener(onConfirm));
      builder.setNegativeButton(
          R.string.confirmation_dialog_negative,
          DismissDialogListener.INSTANCE);
      builder.show();
    }
  }
}
