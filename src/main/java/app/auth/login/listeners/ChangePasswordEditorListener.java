/*
 * Handles the keyboard action on the change-password form. On "done" it starts the password change
 * only when both the old and the new password pass the shared validity check.
 */
package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.image.AppUtils;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class ChangePasswordEditorListener implements TextView.OnEditorActionListener {
    public final ChangePasswordFragment fragment;

    public ChangePasswordEditorListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ChangePasswordFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Consume "done" until both passwords pass the check
            if (!AppUtils.isPasswordValid(fragment.oldPassword.getText().toString()) || !AppUtils.isPasswordValid(fragment.newPassword.getText().toString())) {
                // Returning true tells the editor the action was handled, so the keyboard stays up
                // and nothing is submitted.
                return true;
            }
            fragment.onClickChangePassword();
        }
        // Returning false, for other actions and after submitting, lets the editor's default
        // handling run as usual.
        return false;
    }
}
