package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Runs when the reset request succeeds. The emitted value is ignored; only the confirmation
 * message is shown.
 */
public final class PasswordResetSuccessConsumer implements g.c.e0.d_2 {
    public final LoginFragment fragment;

    public PasswordResetSuccessConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LoginFragment fragment = this.fragment;
        b.b.c.g_2.a_2 builder = new b.b.c.g_2.a_2(fragment.getContext());
        String message = fragment.getString(R.string.dialog_password_reset_success_message);
        builder.a.g = message;
        // The single button is wired to LoginDialogCancelListener.
        builder.e(R.string.dialog_password_reset_success_positive_button, new LoginDialogCancelListener(fragment));
        builder.h();
    }
}
