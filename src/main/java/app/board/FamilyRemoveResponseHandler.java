package app.board;

import java.util.ArrayList;

import k.b_2;
import k.d_2;
import k.n;

import sandbox.art.sandbox.repositories.entities.Account;

/**
 * On a reply body, the returned list becomes the family and is saved before success is reported.
 */
public class FamilyRemoveResponseHandler implements d_2<ArrayList<Account.FamilyMember>> {

	public final AccountOperations owner;
	public final Account account;
	public final AccountOperations.Callback callback;

	public FamilyRemoveResponseHandler(final AccountOperations owner, final Account account, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.account = account;
		this.callback = callback;
	}

	@Override
	public void a(b_2<ArrayList<Account.FamilyMember>> call, n<ArrayList<Account.FamilyMember>> response) {

		if (response.b != null) {
			account.setFamily(response.b);
			owner.repository.saveAccount(account);
			callback.onResult(true, null);
		} else {
			// An error body is not read here. A reply without a body always reports false with no
			// cause.
			callback.onResult(false, null);
		}
	}

	@Override
	public void b(b_2<ArrayList<Account.FamilyMember>> call, Throwable t) {
		callback.onResult(false, t);
	}
}
