package app.main.common.ui.fragments.auth;

import android.text.Editable;
import android.text.TextWatcher;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

/**
 * Re-checks the change-password form whenever the old password changes.
 */
public final class OldPasswordTextWatcher implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public OldPasswordTextWatcher(ChangePasswordFragment fragment) {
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
