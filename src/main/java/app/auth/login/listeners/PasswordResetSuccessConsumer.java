/*
 * After a successful password-reset request, shows a dialog with the success message and one
 * positive button whose handler receives the fragment.
 */
package app.auth.login.listeners;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

public final class PasswordResetSuccessConsumer implements io.reactivex.functions.Consumer {
    public final LoginFragment fragment;

    public PasswordResetSuccessConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        // The emitted value is never read; only the fact that the request succeeded matters. The
        // dialog keeps the builder's default cancelable setting.
        LoginFragment fragment = this.fragment;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
        String message = fragment.getString(R.string.dialog_password_reset_success_message);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_password_reset_success_positive_button, new LoginDialogCancelListener(fragment));
        builder.show();
    }
}
