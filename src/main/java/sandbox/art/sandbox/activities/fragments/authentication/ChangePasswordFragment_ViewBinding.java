/*
 * Binds ChangePasswordFragment's views from its inflated layout and routes taps on the
 * change-password button to onClickChangePassword. ButterKnife.bind, called in the fragment,
 * constructs this class. Each lookup throws if the layout has no view with that id, and each cast
 * throws if the view has another type, so the layout and the fields must stay in step. unbind
 * reverses the binding and may run only once.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
	public ChangePasswordFragment target;

	public View changePasswordView;

	public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.old_password, "field 'oldPassword'");
		target.oldPassword = Utils.castView(view, R.id.old_password, "field 'oldPassword'", AppCompatEditText.class);
		view = Utils.findRequiredView(source, R.id.new_password, "field 'newPassword'");
		target.newPassword = Utils.castView(view, R.id.new_password, "field 'newPassword'", AppCompatEditText.class);
		view = Utils.findRequiredView(source, R.id.password_error, "field 'passwordError'");
		target.passwordError = Utils.castView(view, R.id.password_error, "field 'passwordError'", TextView.class);
		view = Utils.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'onClickChangePassword'");
		target.changePassword = Utils.castView(view, R.id.change_password, "field 'changePassword'", Button.class);
		// Kept so that unbind can detach the click listener; the button field on the fragment is
		// cleared separately.
		changePasswordView = view;
		// The debouncing listener drops taps that arrive in quick succession, which adds to the
		// enabled check inside onClickChangePassword.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickChangePassword();
			}
		});
		view = Utils.findRequiredView(source, R.id.header, "field 'header'");
		target.header = Utils.castView(view, R.id.header, "field 'header'", TextView.class);
		view = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
		target.progressLayout = Utils.castView(view, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		final ChangePasswordFragment target = this.target;
		// A second unbind throws, because the first one set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.oldPassword = null;
		target.newPassword = null;
		target.passwordError = null;
		target.changePassword = null;
		target.header = null;
		target.progressLayout = null;

		changePasswordView.setOnClickListener(null);
		changePasswordView = null;
	}
}
