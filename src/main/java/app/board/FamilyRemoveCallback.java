/*
 * Receives the loaded account and sends a remove-family-member request with the member's account
 * id, passing the reply to FamilyRemoveResponseHandler.
 */
package app.board;

import app.api.client.ApiClient;
import app.boards.ResultCallback;

import sandbox.art.sandbox.repositories.entities.Account;

public final class FamilyRemoveCallback implements ResultCallback {

	public final AccountOperations owner;
	public final Account.FamilyMember familyMember;
	public final AccountOperations.Callback callback;

	public FamilyRemoveCallback(final AccountOperations owner, final Account.FamilyMember familyMember, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.familyMember = familyMember;
		this.callback = callback;
	}

	@Override
	public void onResult(final Object obj, final Throwable t) {
		Account account = (Account) obj;
		// Only a null account stops the request. A non-null account is used even when t is set,
		// and t is reported only in the null case.
		if (account != null) {
			ApiClient.getInstance(owner.context)
					.getRestrictedApi(account)
					.removeFamilyMember(familyMember.getAccountId())
					.enqueue(new FamilyRemoveResponseHandler(owner, account, callback));
		} else {
			callback.onResult(false, t);
		}
	}
}
