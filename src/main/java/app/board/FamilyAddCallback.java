/*
 * Receives the loaded account and, if it came without an error, sends an add-family-member request
 * with the member's id and alias through the account's restricted API. The reply goes to
 * FamilyAddResponseHandler.
 */
package app.board;

import app.api.client.ApiClient;
import app.boards.ResultCallback;

import sandbox.art.sandbox.repositories.entities.Account;

public final class FamilyAddCallback implements ResultCallback {

	public final AccountOperations owner;
	public final Account.FamilyMember familyMember;
	public final AccountOperations.Callback callback;

	public FamilyAddCallback(final AccountOperations owner,
					  final Account.FamilyMember familyMember,
					  final AccountOperations.Callback callback) {
		this.owner = owner;
		this.familyMember = familyMember;
		this.callback = callback;
	}

	@Override
	public void onResult(final Object obj, final Throwable t) {
		Account account = (Account) obj;
		// An error or a null account reports false with that error, which may be null, and no
		// request is sent.
		if (t != null || account == null) {
			callback.onResult(false, t);
			return;
		}
		ApiClient.getInstance(owner.context)
				.getRestrictedApi(account)
				.addFamilyMember(familyMember.getAccountId(), familyMember.getAccountAliasName())
				.enqueue(new FamilyAddResponseHandler(owner, account, callback));
	}
}
