package app.auth.login.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

/**
 * Re-checks the login form whenever the password changes.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final LoginFragment fragment;

    public PasswordTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSubmitState();
    }
}
