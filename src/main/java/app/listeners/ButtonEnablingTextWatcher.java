/*
 * Text watcher for an alert dialog's input field: after each edit it enables the positive button
 * when the text has at least one character and disables it when the text is empty.
 */
package app.listeners;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

import sandbox.art.sandbox.activities.SettingsActivity;

public class ButtonEnablingTextWatcher implements TextWatcher {
    public final AlertDialog dialog;

    public ButtonEnablingTextWatcher(SettingsActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats null and zero-length text as empty, while whitespace-only text
        // counts as non-empty and enables the button.
        if (TextUtils.isEmpty(s)) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }
}
