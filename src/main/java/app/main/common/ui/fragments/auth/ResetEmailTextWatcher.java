package app.main.common.ui.fragments.auth;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.image.AppUtils;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

/**
 * Enables the reset button of the password-reset dialog only while the typed e-mail is valid.
 * The dialog must be shown before the first edit, since its buttons exist only after show().
 */
public final class ResetEmailTextWatcher implements TextWatcher {
    public final LoginFragment fragment;
    public final AlertDialog dialog;
    public final AppCompatEditText email;

    public ResetEmailTextWatcher(LoginFragment fragment, AlertDialog dialog, AppCompatEditText email) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.email = email;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setEnabled(AppUtils.isEmailValid(email.getText().toString().trim()));
    }
}
