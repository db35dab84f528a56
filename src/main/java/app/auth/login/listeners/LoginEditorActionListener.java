/*
 * Handles the keyboard action on the login password field. On "done" it submits through the
 * fragment's register action only when the password and the trimmed email both pass validation.
 */
package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.image.AppUtils;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    public final LoginFragment fragment;

    public LoginEditorActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LoginFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!AppUtils.isPasswordValid(fragment.password.getText().toString())) {
                // An invalid password consumes the action and keeps the keyboard in place. An
                // invalid email falls through to false without submitting.
                return true;
            } else if (AppUtils.isEmailValid(fragment.email.getText().toString().trim())) {
                fragment.onClickRegister();
            }
        }
        return false;
    }
}
