/*
 * Shows a dialog that takes the old and the new password, and enables submit only while both pass
 * the password check. On submit it sends the change through a reactive chain built on the
 * restricted API. The views, handler and request are public, and the listener and handler objects
 * wired up here each receive the fragment itself. While a request runs, the inputs and the button
 * are disabled and the dialog can't be cancelled; onStop disposes an unfinished request and undoes
 * that lock. The hosting context must implement ChangePasswordListener, or attaching fails.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import app.api.client.ApiClient;
import app.core.AppController;
import app.auth.login.listeners.ChangePasswordEditorListener;
import app.auth.login.listeners.ChangePasswordErrorHandler;
import app.auth.login.listeners.ChangePasswordRequest;
import app.auth.login.listeners.ChangePasswordResultHandler;
import app.auth.login.listeners.ChangePasswordStartHandler;
import app.auth.login.listeners.ChangePasswordSuccessConsumer;
import app.auth.login.listeners.FocusOldPasswordAction;
import app.auth.login.listeners.NewPasswordFocusListener;
import app.main.common.ui.fragments.auth.NewPasswordTextWatcher;
import app.auth.login.listeners.OldPasswordEditorListener;
import app.auth.login.listeners.OldPasswordFocusListener;
import app.main.common.ui.fragments.auth.OldPasswordTextWatcher;
import app.auth.login.listeners.RemoveCallbacksAction;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandboyksksb.R;

public class ChangePasswordFragment extends DialogFragment {

	/**
	 * Set from the host context in onAttach and set back to null in onDetach, so it is only usable
	 * while the fragment is attached.
	 */
	public ChangePasswordListener listener;

	// state
	public Disposable request;
	/**
	 * Created in onCreate and used for the delayed focus action posted in onViewCreated; onStop
	 * drops anything still queued on it. The submit request uses a separate Handler of its own.
	 */
	public Handler handler;

	// api
	public Single<SandboxRestrictedAPI> api;

	// GUI
	@BindView(R.id.old_password) public AppCompatEditText oldPassword;
	@BindView(R.id.new_password) public AppCompatEditText newPassword;
	@BindView(R.id.password_error) public TextView passwordError;
	@BindView(R.id.change_password) public Button changePassword;
	@BindView(R.id.header) public TextView header;
	@BindView(R.id.progress_layout) public RelativeLayout progressLayout;

	// backgrounds
	public Drawable backgroundDefault;
	public Drawable backgroundError;
	public Drawable backgroundFocused;

	/**
	 * Enables submit only when both fields pass AppUtils.isPasswordValid. It is called in
	 * onViewCreated and again when onStop unlocks the form, so the button matches the text the
	 * fields hold at that moment.
	 */
	public final void updateSubmitState() {
		if (app.image.AppUtils.isPasswordValid(oldPassword.getText().toString()) &&
				app.image.AppUtils.isPasswordValid(newPassword.getText().toString()))
			this.changePassword.setEnabled(true);
		else this.changePassword.setEnabled(false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backgroundDefault = getResources().getDrawable(R.drawable.background_login_default);
		backgroundError = getResources().getDrawable(R.drawable.background_login_error);
		backgroundFocused = getResources().getDrawable(R.drawable.background_login_focused);
		// The Single yields the restricted API; each submit flatMaps from it rather than holding a
		// ready client.
		this.api = ApiClient.getInstance(AppController.getContext()).createRestrictedSingle();
		handler = new Handler();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// FEATURE_NO_TITLE has to be requested before the dialog's content view is set, which
		// DialogFragment does after this method returns, so the title bar is removed here.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auth_change_password, container, false);
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs before the listeners are attached, so the button reflects whatever text the fields
		// start with.
		updateSubmitState();
		// Focus moves to the old password field after 600 ms on the field handler; if the fragment
		// stops first, onStop removes the pending action.
		handler.postDelayed(new FocusOldPasswordAction(this), 600);

		oldPassword.setOnEditorActionListener(new OldPasswordEditorListener(this));
		oldPassword.setOnFocusChangeListener(new OldPasswordFocusListener(this));
		oldPassword.addTextChangedListener(new OldPasswordTextWatcher(this));
		newPassword.setOnFocusChangeListener(new NewPasswordFocusListener(this));
		newPassword.setOnEditorActionListener(new ChangePasswordEditorListener(this));
		newPassword.addTextChangedListener(new NewPasswordTextWatcher(this));
		header.setText(getString(R.string.dialog_change_password_title));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at once with a RuntimeException when the host lacks the callback, instead of
		// failing later on a null listener.
		if (context instanceof ChangePasswordListener)
			listener = (ChangePasswordListener)context;
		else throw new RuntimeException(context.toString()
				+ " must implement OnFragmentChangePasswordListener");
	}

	@OnClick(R.id.change_password) @SuppressLint({"CheckResult", "AutoDispose"})
	public void onClickChangePassword() {
		// The button is disabled from the moment a request starts, so a repeated trigger returns
		// here until the form is unlocked. The same check blocks a submit while either password
		// fails validation.
		if (!changePassword.isEnabled()) return;

		oldPassword.setEnabled(false);
		newPassword.setEnabled(false);
		changePassword.setEnabled(false);
		// Back presses and outside taps can't dismiss the dialog while the request is in flight;
		// onStop restores this if it cuts the request off.
		setCancelable(false);
		// A new Handler for each submit, separate from the field. It goes to the start and result
		// handlers and to the doFinally action, and doFinally runs on success, on error or on
		// dispose alike.
		Handler handler = new Handler();
		// The returned Disposable is kept in request so that onStop can dispose it.
		request = this.api.flatMap(new ChangePasswordRequest(this))
		                  .compose(SingleIoTransformer.INSTANCE)
		                  .doOnSubscribe(new ChangePasswordStartHandler(this, handler))
		                  .doOnEvent(new ChangePasswordResultHandler(this, handler))
		                  .doFinally(new RemoveCallbacksAction(handler))
		                  .subscribe(new ChangePasswordSuccessConsumer(this),
		                     new ChangePasswordErrorHandler(this));
	}

	@Override
	public void onStop() {
		// request stays null until the first submit, hence the null check. A request cut off here
		// gets no result, so the form is unlocked for another try.
		if (request != null && !request.isDisposed()) {
			request.dispose();
			oldPassword.setEnabled(true);
			newPassword.setEnabled(true);
			updateSubmitState();
			setCancelable(true);
			progressLayout.setVisibility(View.GONE);
		}
		// Runs whether or not a request existed, and clears the pending focus action along with
		// anything else posted to the field handler.
		this.handler.removeCallbacksAndMessages(null);
		super.onStop();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropped so that the detached fragment keeps no reference to its host.
		listener = null;
	}

	public interface ChangePasswordListener {
		void onPasswordChanged();
	}
}
