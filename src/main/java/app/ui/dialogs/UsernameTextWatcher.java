/*
 * TextWatcher that forwards each finished text change to its UsernameDialog.
 */
package app.ui.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the confirm button of the username dialog whenever the name changes.
 */
public final class UsernameTextWatcher implements TextWatcher {
    public final UsernameDialog dialog;

    public UsernameTextWatcher(UsernameDialog dialog) {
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
        // afterTextChanged runs after every change, setText included, so the button state follows
        // the current name; the other two callbacks do nothing.
        dialog.updateConfirmButton();
    }
}
