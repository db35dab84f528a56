/*
 * Dialog button callback that ignores both the dialog and the which value. Any button it is
 * attached to makes the held fragment load its board again.
 */
package app.drawing.callbacks;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

/**
 * Dialog button listener that reloads the board.
 */
public final class CommonDialogClickListener implements DialogInterface.OnClickListener {

  private final CommonGameFragment fragment;

  public CommonDialogClickListener(CommonGameFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.loadBoard();
  }
}
