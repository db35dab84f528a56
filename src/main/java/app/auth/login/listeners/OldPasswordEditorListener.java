/*
 * Guards the "next" action on the old-password field. It returns true while the old password fails
 * validation, which consumes the action and keeps focus. Otherwise it returns false, so focus
 * moves on as usual.
 */
package app.auth.login.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.image.AppUtils;

import java.util.Objects;

import sandbox.art.sandbox.activities.fragments.authentication.ChangePasswordFragment;

public final class OldPasswordEditorListener implements TextView.OnEditorActionListener {
    public final ChangePasswordFragment fragment;

    public OldPasswordEditorListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        ChangePasswordFragment fragment = this.fragment;
        // Actions other than "next" are never consumed, whatever the field holds.
        Objects.requireNonNull(fragment);
        // Consume "next" while the old password fails the check
        return actionId == EditorInfo.IME_ACTION_NEXT && !AppUtils.isPasswordValid(fragment.oldPassword.getText().toString());
    }
}
