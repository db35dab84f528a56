/*
 * Starts password recovery when the recovery dialog's confirm button is pressed. It reads the
 * email from the dialog view and disables the login form. It then chains the fragment's API Single
 * into a recovery request through the IO transformer. The chain adds a delayed loading popup, a
 * cleanup step when the request finishes, and success and error consumers bound to the fragment's
 * lifecycle.
 */
package app.auth.login.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;


import java.util.Objects;

import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.activities.fragments.authentication.LoginFragment;
import sandbox.art.sandboyksksb.R;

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
        dialog.dismiss();
        TextView editRecipient = (TextView) popupView.findViewById(R.id.email);
        String email = editRecipient.getText().toString().trim();
        fragment.hideKeyboard();
        // A new popup is created for each request. The delayed-show task and the finish cleanup
        // both use this field, so it must be set before the subscription below.
        fragment.popup = new PopupDone(fragment.getActivity(), true);
        fragment.password.setEnabled(false);
        fragment.email.setEnabled(false);
        // The inputs stay disabled until the finish consumer re-enables them and recomputes the
        // submit state, which blocks a second request in the meantime.
        fragment.register.setEnabled(false);
        io.reactivex.Single single = fragment.api
                .flatMap(new RecoverPasswordFunction((email)))
                .compose(SingleIoTransformer.instance)
                .doOnSubscribe(new PopupDelayedDismissTask(fragment))
                .doOnEvent(new RecoveryFinishedConsumer(fragment));
        // Disposed automatically when the fragment stops
        com.uber.autodispose.SingleSubscribeProxy observable = (com.uber.autodispose.SingleSubscribeProxy) single.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(fragment.getLifecycle(), Lifecycle.Event.ON_STOP)));
        // Nothing runs until this subscribe call. The doOnEvent cleanup runs before either the
        // success handler or the error handler.
        observable.subscribe(new PasswordResetSuccessConsumer(fragment), new PasswordResetErrorConsumer(fragment));
    }
}
