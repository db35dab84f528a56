package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import g.c.i0.a_2;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;

/**
 * "Done" on the password field.
 */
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
            // While the password fails the check, the action is consumed and nothing is submitted.
            if (!a_2.g(fragment.password.getText().toString())) {
                return true;
            } else if (a_2.e(fragment.email.getText().toString().trim())) {
                fragment.onClickRegister();
            }
        }
        return false;
    }
}
