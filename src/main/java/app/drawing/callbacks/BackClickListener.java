/*
 * Dialog button handler that closes the dialog, then runs the fragment's back action.
 */
package app.drawing.callbacks;

import android.content.DialogInterface;

import sandbox.art.sandbox.activities.fragments.drawing.CommonGameFragment;

public final class BackClickListener implements DialogInterface.OnClickListener {
    public final CommonGameFragment fragment;

    public BackClickListener(CommonGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CommonGameFragment fragment = this.fragment;
        // The dialog is dismissed before onClickBack runs, so it is already gone when the back
        // action starts.
        dialogInterface.dismiss();
        fragment.onClickBack();
    }
}
