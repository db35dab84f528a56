/*
 * A login screen with an email and password form whose submit button is enabled only while both
 * inputs validate. On submit it runs a chain that makes the login request from the API, maps the
 * result through AuthTokenMapper, saves the account on success and then applies
 * AccountTokenFunction. The subscription is tied to the fragment lifecycle and disposed at
 * ON_STOP, and onStop also clears the handler and dismisses the popup. Helper objects receive the
 * fragment and reach its public fields. The host context must implement LoginListener.
 */
package sandbox.art.sandbox.activities.fragments.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;

import app.api.client.ApiClient;
import app.core.AppController;
import app.image.AppUtils;
import app.ui.callbacks.BaseFragment;
import app.auth.login.listeners.AccountCallbackConsumer;
import app.auth.login.listeners.AccountLoadedConsumer;
import app.auth.login.listeners.AccountTokenFunction;
import app.auth.login.listeners.AuthTokenMapper;
import app.auth.login.listeners.LoginErrorConsumer;
import app.auth.login.listeners.LoginRequest;
import app.auth.login.listeners.LoginResultHandler;
import app.auth.login.listeners.PopupDelayedDismissConsumer;
import app.auth.login.listeners.ResetLoginFlagAction;
import app.auth.login.listeners.SaveAccountHandler;
import app.boards.AccountStore;
import app.boards.SingleIoTransformer;

import sandbox.art.sandbox.activities.dialog.PopupDone;
import sandbox.art.sandbox.api.SandboxRestrictedAPI;
import sandbox.art.sandbox.repositories.entities.Account;
import sandbox.art.sandboyksksb.R;

public class LoginFragment extends BaseFragment {

	public static final int DEFAULT_MODE = 0;

	// dialogs
	public PopupDone popup;

	// listener
	public LoginListener listener;

	// state
	public Handler handler;
	public boolean inProgress;

	// service
	public Single<SandboxRestrictedAPI> api;
	/**
	 * Taken from AppUtils.getReceiptStore in onCreate, and asked for the current account in
	 * onCreateView.
	 */
	public AccountStore accountService;

	// GUI
	@BindView(R.id.email) public EditText email;
	@BindView(R.id.password) public EditText password;
	@BindView(R.id.password_error) public TextView passwordError;
	@BindView(R.id.register) public Button register;

	// backgrounds
	public Drawable backgroundDefault;
	public Drawable backgroundError;
	public Drawable backgroundFocused;

	public final void updateSubmitState() {
		if (app.image.AppUtils.isEmailValid(email.getText().toString().trim()) &&
		    app.image.AppUtils.isPasswordValid(password.getText().toString()))
			this.register.setEnabled(true);
		else this.register.setEnabled(false);
	}

	public final void hideKeyboard() {
		// getView is null before onCreateView and after the view is destroyed. In that case there
		// is no window token, and nothing is hidden.
		View view = getView();
		if (view != null) {
			((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE))
			        .hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Fails at once when the host lacks LoginListener.
		if (context instanceof LoginListener)
			listener = (LoginListener)context;
		else throw new RuntimeException(context.toString()
				+ " must implement OnFragmentLoginListener");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backgroundDefault = getResources().getDrawable(R.drawable.background_login_default);
		backgroundError = getResources().getDrawable(R.drawable.background_login_error);
		backgroundFocused = getResources().getDrawable(R.drawable.background_login_focused);
		this.api = ApiClient.getInstance(AppController.getContext()).createRestrictedSingle();
		this.accountService = AppUtils.getReceiptStore(AppController.getContext());
		this.handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auth_login, container, false);
		ButterKnife.bind(this, view);

		// Runs on every view creation, so a recreated view asks the store again; the consumer
		// receives the fragment along with the result.
		accountService.getAccountOrFetch(new AccountLoadedConsumer(this));

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		updateSubmitState();
	}

	@OnClick(R.id.register) @SuppressLint("CheckResult")
	public void onClickRegister() {
		hideKeyboard();
		// Each submit creates a new popup that replaces any earlier one, and onStop dismisses only
		// the latest.
		this.popup = new PopupDone(getActivity(), true);

		// The inputs and the button are disabled before the request starts, and this method does
		// not re-enable them.
		password.setEnabled(false);
		email.setEnabled(false);
		register.setEnabled(false);

		// The steps run in order: the login call, the token mapping, SaveAccountHandler on success
		// only, then AccountTokenFunction. The transformer comes after them, and doOnSubscribe,
		// doOnEvent and doFinally are added after it.
		Single request = this.api.flatMap(new LoginRequest(this))
		        .flatMap(new AuthTokenMapper(this))
		        .doOnSuccess(SaveAccountHandler.INSTANCE)
		        .flatMap(new AccountTokenFunction(this))
		        .compose(SingleIoTransformer.INSTANCE)
		        .doOnSubscribe(new PopupDelayedDismissConsumer(this))
		        .doOnEvent(new LoginResultHandler(this))
		        .doFinally(new ResetLoginFlagAction(this));

		// the subscription is disposed when the fragment stops
		Lifecycle.Event event = Lifecycle.Event.ON_STOP;
		// AutoDispose disposes the subscription once the lifecycle reaches ON_STOP, so neither
		// consumer is called after the fragment stops; doFinally still runs on that dispose.
		Lifecycle lifecycle = getLifecycle();
		Lifecycle.Event untilEvent = event;
		((SingleSubscribeProxy) request.as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, untilEvent))))
		        .subscribe(new AccountCallbackConsumer(this),
		           new LoginErrorConsumer(this));
	}

	@Override
	public void onResume() {
		super.onResume();

		Window window = getActivity().getWindow();
		// Makes the activity window resize when the keyboard shows, applied on every resume;
		// nothing in this class restores the earlier mode.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	public interface LoginListener {
		void onLoginSuccess(Account account);
		void onLoginCancelled();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public void onStop() {
		// Clears whatever is still queued on the fragment's handler; the request itself is
		// disposed separately through AutoDispose.
		this.handler.removeCallbacksAndMessages(null);
		// popup stays null until the first submit.
		if (this.popup != null) this.popup.dismiss();
		super.onStop();
	}
}
