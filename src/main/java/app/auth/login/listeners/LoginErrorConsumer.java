/*
 * Turns a failed login into feedback for the user. A 404 HTTP response opens a non-cancelable
 * dialog whose message contains the entered email and a tappable terms phrase, with buttons to
 * register or dismiss. Any other HTTP code clears the password and shows an invalid-credentials
 * error. Failures that are not HTTP errors show the generic error text.
 */
package app.auth.login.listeners;

import android.app.Dialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import retrofit2.HttpException;

import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

public final class LoginErrorConsumer implements io.reactivex.functions.Consumer {
    public final LoginFragment fragment;

    public LoginErrorConsumer(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LoginFragment fragment = this.fragment;
        Throwable e = (Throwable) o;
        Objects.requireNonNull(fragment);
        if (e instanceof HttpException) {
            // A 404 leads to the registration offer rather than a credentials error, since the
            // positive button is wired to the register listener.
            if (((HttpException) e).code() == 404) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getContext());
                builder.setTitle(R.string.dialog_login_confirmation_title);
                View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_login_confirmation, null);
                String terms = fragment.getString(R.string.dialog_login_confirmation_clickable_text);
                // The terms text is formatted into the message, so the code searches for it
                // afterwards to find where the clickable span belongs.
                String message = fragment.getString(R.string.dialog_login_confirmation_message, fragment.email.getText().toString().trim(), terms);
                SpannableString spannable = new SpannableString(message);
                ClickableSpan clickableSpan = new TermsClickableSpan(fragment);
                int begin = message.indexOf(terms);
                // If the formatted message does not contain the terms text, the message is shown
                // without a link instead of setting a span at offset -1.
                if (begin != -1) {
                    spannable.setSpan(clickableSpan, begin, begin + terms.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                builder.setView(view);
                TextView but = (TextView) view.findViewById(R.id.message);
                // LinkMovementMethod is what makes the ClickableSpan react to taps. Without it the
                // text would still render but could not be clicked.
                but.setMovementMethod(LinkMovementMethod.getInstance());
                but.setLinkTextColor(fragment.getResources().getColor(R.color.dialog_link));
                but.setText(spannable);
                builder.setPositiveButton(R.string.dialog_login_confirmation_positive_button, new LoginDialogRegisterListener(fragment));
                builder.setNegativeButton(R.string.dialog_login_confirmation_negative_button, DismissDialogListener.INSTANCE);
                Dialog dialog = builder.create();
                // Because the dialog is not cancelable, the back key and outside taps cannot close
                // it, so the user must pick one of the two buttons.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Clearing the password makes the user type it again after a rejected attempt.
                fragment.password.setText("");
                fragment.showError(fragment.getString(R.string.login_error_invalid_credentials));
            }
        } else {
            fragment.showError(fragment.getString(R.string.default_error_text));
        }
    }
}
