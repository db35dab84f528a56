/*
 * Handles the remove-family-member reply: a body with the family list replaces the account's
 * family, saves the account and reports true.
 */
package app.board;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sandbox.art.sandbox.repositories.entities.Account;

public class FamilyRemoveResponseHandler implements Callback<ArrayList<Account.FamilyMember>> {

	public final AccountOperations owner;
	public final Account account;
	public final AccountOperations.Callback callback;

	public FamilyRemoveResponseHandler(final AccountOperations owner, final Account account, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.account = account;
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<ArrayList<Account.FamilyMember>> call, Response<ArrayList<Account.FamilyMember>> response) {

		if (response.body() != null) {
			account.setFamily(response.body());
			owner.repository.saveAccount(account);
			callback.onResult(true, null);
		} else {
			// Unlike the add handler, the error body is not read here; the caller gets false with
			// no error.
			callback.onResult(false, null);
		}
	}

	@Override
	public void onFailure(Call<ArrayList<Account.FamilyMember>> call, Throwable t) {
		callback.onResult(false, t);
	}
}
