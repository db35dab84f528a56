/*
 * Wires the two rows of the account bottom sheet to the fragment's listener: each tap calls the
 * matching callback and then dismisses the sheet. No fields of the fragment are bound here, so
 * unbind only detaches the two click listeners.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sandbox.art.sandboyksksb.R;

public class EditAccountFragment_ViewBinding implements Unbinder {
	public EditAccountFragment target;

	public View changePasswordView;
	public View logoutView;

	public EditAccountFragment_ViewBinding(final EditAccountFragment target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.change_password, "field 'changePassword' and method 'onClickEdit'");
		TextView changePassword = Utils.castView(view, R.id.change_password, "field 'changePassword'", TextView.class);
		changePasswordView = view;
		// The host is notified before dismiss runs. The call depends on target.listener being set,
		// which holds only while the fragment is attached.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.listener.onChangePassword();
				target.dismiss();
			}
		});
		view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClickLogout'");
		TextView logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
		logoutView = view;
		// Same order as the change-password row: onLogout runs first, then the sheet is dismissed.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.listener.onLogout();
				target.dismiss();
			}
		});
	}

	@Override
	public void unbind() {
		final EditAccountFragment target = this.target;
		// Throws on a second unbind, since the first one cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		changePasswordView.setOnClickListener(null);
		changePasswordView = null;
		logoutView.setOnClickListener(null);
		logoutView = null;
	}
}
