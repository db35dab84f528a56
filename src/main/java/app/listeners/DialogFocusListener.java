/*
 * Focus listener for a view inside an AlertDialog. It changes the dialog window's soft input mode
 * when the view gains focus. Losing focus leaves the mode unchanged.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

public final class DialogFocusListener implements View.OnFocusChangeListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogFocusListener(androidx.appcompat.app.AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Dialog dialog = this.dialog;
        if (hasFocus) {
            // keyboard visible, window resized
            dialog.getWindow().setSoftInputMode(37);
        }
    }
}
