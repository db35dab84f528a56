/*
 * Receives the loaded account and, if no error came with it, sends a leave-family request. The
 * reply goes to SubsDeactivateResponseHandler, so a successful leave marks the subscription
 * inactive.
 */
package app.board;

import app.api.client.ApiClient;
import app.boards.ResultCallback;

import sandbox.art.sandbox.repositories.entities.Account;

public final class FamilyLeaveCallback implements ResultCallback {

	public final AccountOperations owner;
	public final AccountOperations.Callback callback;

	public FamilyLeaveCallback(final AccountOperations owner, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onResult(final Object obj, final Throwable t) {
		Account account = (Account) obj;
		// An error or a null account reports false with that error, and nothing is sent.
		if (t != null || account == null) {
			callback.onResult(false, t);
			return;
		}
		ApiClient.getInstance(owner.context)
				.getRestrictedApi(account)
				.leaveFromFamily()
				.enqueue(new SubsDeactivateResponseHandler(owner, account, callback));
	}
}
