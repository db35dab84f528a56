package app.auth.login.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import e.b.b.a.a_2;

import java.util.Objects;

import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Confirm button of the recovery dialog: sends a reset request for the email typed into the
 * dialog.
 */
public final class PasswordRecoveryClickListener implements DialogInterface.OnClickListener {
    public final LoginFragment fragment;
    public final View popupView;

    public PasswordRecoveryClickListener(LoginFragment fragment, View popupView) {
        this.fragment = fragment;
        this.popupView = popupView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LoginFragment fragment = this.fragment;
        View popupView = this.popupView;
        Objects.requireNonNull(fragment);
        // Closing the dialog first still leaves popupView readable below.
        dialog.dismiss();
        TextView editRecipient = (TextView) popupView.findViewById(R.id.email);
        String email = editRecipient.getText().toString().trim();
        fragment.prepareForRequest();
        // Must exist before the request starts, since both PopupDelayedDismissTask and
        // RecoveryFinishedConsumer read fragment.popup.
        fragment.popup = new PopupDone(fragment.getActivity(), true);
        // RecoveryFinishedConsumer re-enables password and email. Register is left to
        // updateSubmitState.
        fragment.password.setEnabled(false);
        fragment.email.setEnabled(false);
        fragment.register.setEnabled(false);
        // PopupDelayedDismissTask schedules the loading popup 300 ms later.
        // RecoveryFinishedConsumer cancels it and restores the form.
        g.c.v single = fragment.restrictedApi
                .k(new RecoverPasswordFunction((email)))
                .f(SingleIoTransformer.instance)
                .i(new PopupDelayedDismissTask(fragment))
                .h(new RecoveryFinishedConsumer(fragment));
        // Disposed automatically when the fragment stops
        e.l.a.r observable = (e.l.a.r) a_2.c(fragment.getLifecycle(), new e.l.a.s.b.b_2.a_2(Lifecycle.Event.ON_STOP), single);
        observable.a(new PasswordResetSuccessConsumer(fragment), new PasswordResetErrorConsumer(fragment));
    }
}
