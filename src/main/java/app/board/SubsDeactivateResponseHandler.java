package app.board;

import k.b_2;
import k.d_2;
import k.n;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.repositories.entities.Account;

public class SubsDeactivateResponseHandler implements d_2<AcknowledgedModel> {

	public final AccountOperations owner;
	public final Account account;
	public final AccountOperations.Callback callback;

	public SubsDeactivateResponseHandler(final AccountOperations owner, final Account account, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.account = account;
		this.callback = callback;
	}

	@Override
	public void a(b_2<AcknowledgedModel> call, n<AcknowledgedModel> response) {
		// The account is saved as deactivated only when a body arrived and response.a() is true.
		// The callback receives that same flag.
		if (response.b != null) {
			if (response.a()) {
				account.setSubsDeactive();
				owner.repository.saveAccount(account);
			}
			callback.onResult(response.a(), null);
		} else {
			callback.onResult(false, null);
		}
	}

	@Override
	public void b(b_2<AcknowledgedModel> call, Throwable t) {
		callback.onResult(false, t);
	}
}
