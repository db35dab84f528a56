/*
 * Dialog click handler that records acceptance of the agreement in shared preferences and then
 * submits the fragment's board.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import java.util.Objects;

import app.boards.CommonPreferences;
import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class AgreementDialogListener implements DialogInterface.OnClickListener {
  public final RecordFragment fragment;

  public AgreementDialogListener(RecordFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    RecordFragment fragment = this.fragment;
    Objects.requireNonNull(fragment);
    // apply() writes to disk asynchronously, but the in-memory preferences already hold the flag,
    // so any later read sees it at once.
    CommonPreferences.getInstance().preferences.edit().putBoolean("AGREEMENT_ACCEPTED", true).apply();
    fragment.submitBoard();
    dialog.dismiss();
  }
}
