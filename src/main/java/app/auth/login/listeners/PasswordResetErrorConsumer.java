/*
 * Maps a failed password-reset request to an error message. A 404 HTTP response is shown as an
 * email-not-found message. Every other failure, HTTP or not, gets the generic error text.
 */
package app.auth.login.listeners;

import java.util.Objects;

import retrofit2.HttpException;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

public final class PasswordResetErrorConsumer implements io.reactivex.functions.Consumer {
    public final LoginFragment fragment;

    public PasswordResetErrorConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LoginFragment fragment = this.fragment;
        Throwable throwable = (Throwable) o;
        Objects.requireNonNull(fragment);
        // The instanceof test comes first, so a non-HTTP throwable never reaches the cast in
        // code().
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
            fragment.showError(fragment.getString(R.string.password_reset_message_email_not_found));
        } else {
            fragment.showError(fragment.getString(R.string.default_error_text));
        }
    }
}
