package sandbox.art.sandbox.activities.fragments.authentication;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import b.b.c.g_2;

import butterknife.Unbinder;

import d.b.b_2;
import d.b.c_2;

import g.c.i0.a_2;

import app.auth.login.listeners.DismissClickListener;
import app.auth.login.listeners.PasswordRecoveryClickListener;
import app.main.common.ui.fragments.auth.ResetEmailTextWatcher;

import sandbox.art.sandboyksksb.R;

/**
 * Binds the login fields, the submit click and the reset-password click that builds its own
 * dialog.
 */
public class LoginFragment_ViewBinding implements Unbinder {
	public LoginFragment target;

	public View registerView;
	public View resetPasswordView;

	public LoginFragment_ViewBinding(final LoginFragment target, View source) {
		this.target = target;

		View view;
		view = c_2.b(source, R.id.email, "field 'email'");
		target.email = c_2.a(view, R.id.email, "field 'email'", EditText.class);
		view = c_2.b(source, R.id.password, "field 'password'");
		target.password = c_2.a(view, R.id.password, "field 'password'", EditText.class);
		view = c_2.b(source, R.id.password_error, "field 'passwordError'");
		target.passwordError = c_2.a(view, R.id.password_error, "field 'passwordError'", TextView.class);
		view = c_2.b(source, R.id.register, "field 'register' and method 'onClickRegister'");
		target.register = c_2.a(view, R.id.register, "field 'register'", Button.class);
		registerView = view;
		view.setOnClickListener(new b_2() {
			@Override
			public void a(View v) {
				target.onClickRegister();
			}
		});
		view = c_2.b(source, R.id.reset_password, "field 'resetPassword' and method 'onClickReset'");
		// Not stored on the fragment; the view only opens the reset dialog.
		TextView resetPassword = c_2.a(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
		resetPasswordView = view;
		view.setOnClickListener(new b_2() {
			@Override
			public void a(View v) {
				g_2.a_2 dialog = new g_2.a_2(target.getContext());

				// Inflated with no parent because the dialog builder places it.
				View passwordView = LayoutInflater.from(target.getContext()).inflate(R.layout.dialog_reset_password, null);
				dialog.g(passwordView);

				dialog.a.e = target.getString(R.string.dialog_password_reset_title);
				dialog.e(R.string.dialog_password_reset_positive_button, new PasswordRecoveryClickListener(target, passwordView));
				dialog.d(R.string.dialog_password_reset_negative_button, DismissClickListener.INSTANCE);

				g_2 resetPasswordDialog = dialog.a();
				resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				resetPasswordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				final AppCompatEditText email = passwordView.findViewById(R.id.email);
				// The watcher receives both the dialog and the field, so it can react to edits
				// once the dialog is open.
				email.addTextChangedListener(new ResetEmailTextWatcher(target, resetPasswordDialog, email));

				// Shown before the positive button is looked up below, since alert dialog buttons
				// are created during show.
				resetPasswordDialog.show();

				final String emailText = target.email.getText().toString().trim();
				if (a_2.e(emailText)) {
					email.setText(emailText);
					email.setSelection(emailText.length());
					resetPasswordDialog.d(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
				}
				else resetPasswordDialog.d(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
		});
	}

	@Override
	public void unbind() {
		final LoginFragment target = this.target;
		// unbind may run only once; a second call throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.email = null;
		target.password = null;
		target.passwordError = null;
		target.register = null;

		// Removes both click listeners so the views stop referencing the fragment.
		registerView.setOnClickListener(null);
		registerView = null;
		resetPasswordView.setOnClickListener(null);
		resetPasswordView = null;
	}
}
