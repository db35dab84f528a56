/*
 * Binds LoginFragment's four views, sends register taps to onClickRegister, and builds the
 * password-reset dialog when the reset link is tapped. The dialog has its own email field, which
 * is filled from the login email when that address validates; a text watcher gets the fragment,
 * the dialog and that field. unbind clears the bound fields and both click listeners, and may run
 * only once.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.appcompat.app.AlertDialog;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.image.AppUtils;

import app.auth.login.listeners.DismissClickListener;
import app.auth.login.listeners.PasswordRecoveryClickListener;
import app.main.common.ui.fragments.auth.ResetEmailTextWatcher;

import sandbox.art.sandboyksksb.R;

public class LoginFragment_ViewBinding implements Unbinder {
	public LoginFragment target;

	public View registerView;
	public View resetPasswordView;

	public LoginFragment_ViewBinding(final LoginFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.email, "field 'email'");
		target.email = Utils.castView(view, R.id.email, "field 'email'", EditText.class);
		view = Utils.findRequiredView(source, R.id.password, "field 'password'");
		target.password = Utils.castView(view, R.id.password, "field 'password'", EditText.class);
		view = Utils.findRequiredView(source, R.id.password_error, "field 'passwordError'");
		target.passwordError = Utils.castView(view, R.id.password_error, "field 'passwordError'", TextView.class);
		view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClickRegister'");
		target.register = Utils.castView(view, R.id.register, "field 'register'", Button.class);
		registerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickRegister();
			}
		});
		view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'onClickReset'");
		// The reset link isn't stored on the fragment; only its view is kept, so that unbind can
		// detach the listener.
		TextView resetPassword = Utils.castView(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
		resetPasswordView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				// A new dialog is built on every tap, so each one starts from the current login
				// email.
				AlertDialog.Builder dialog = new AlertDialog.Builder(target.getContext());

				// Inflated with no parent, because the builder takes it as the dialog's content
				// view.
				View passwordView = LayoutInflater.from(target.getContext()).inflate(R.layout.dialog_reset_password, null);
				dialog.setView(passwordView);

				dialog.setTitle(target.getString(R.string.dialog_password_reset_title));
				// The recovery listener is given the inflated view, which holds the dialog's own
				// email field; the negative button uses the shared dismiss listener.
				dialog.setPositiveButton(R.string.dialog_password_reset_positive_button, new PasswordRecoveryClickListener(target, passwordView));
				dialog.setNegativeButton(R.string.dialog_password_reset_negative_button, DismissClickListener.INSTANCE);

				AlertDialog resetPasswordDialog = dialog.create();
				// The window exists once create has run, so the soft-input mode is set before
				// show: the dialog resizes above the keyboard and asks for the keyboard to be
				// visible when it opens.
				resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				// A different field from target.email, found in the dialog's own layout.
				final AppCompatEditText email = passwordView.findViewById(R.id.email);
				email.addTextChangedListener(new ResetEmailTextWatcher(target, resetPasswordDialog, email));

				// AlertDialog creates its buttons when it is first shown, so getButton below would
				// return null before this call.
				resetPasswordDialog.show();

				final String emailText = target.email.getText().toString().trim();
				if (AppUtils.isEmailValid(emailText)) {
					email.setText(emailText);
					email.setSelection(emailText.length());
					resetPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
				else resetPasswordDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		});
	}

	@Override
	public void unbind() {
		final LoginFragment target = this.target;
		// A second unbind throws, because the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.email = null;
		target.password = null;
		target.passwordError = null;
		target.register = null;

		registerView.setOnClickListener(null);
		registerView = null;
		resetPasswordView.setOnClickListener(null);
		resetPasswordView = null;
	}
}
