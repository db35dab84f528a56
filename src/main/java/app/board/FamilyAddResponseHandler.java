/*
 * Handles the add-family-member reply. A body holding the family list replaces the account's
 * family, saves the account and reports true. Without a body the result is false, with the error
 * description attached when the error body parses into an ErrorModel.
 */
package app.board;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sandbox.art.sandbox.api.models.ErrorModel;
import sandbox.art.sandbox.repositories.entities.Account;

public class FamilyAddResponseHandler implements Callback<ArrayList<Account.FamilyMember>> {

	public final AccountOperations owner;
	public final Account account;
	public final AccountOperations.Callback callback;

	public FamilyAddResponseHandler(final AccountOperations owner, final Account account, final AccountOperations.Callback callback) {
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
			return;
		}
		ErrorModel errorModel = null;

		if (response.errorBody() != null) {
			try {
				// If reading the error body fails, the result is false with no error, so the
				// description is lost.
				errorModel = ErrorModel.ModelFromJSON(response.errorBody().string());
			} catch (IOException e) {
				e.printStackTrace();
				callback.onResult(false, null);
				return;
			}
		}
		if (errorModel != null) {
			callback.onResult(false, new Throwable(errorModel.getDescription()));
		} else {
			callback.onResult(false, null);
		}
	}

	@Override
	public void onFailure(Call<ArrayList<Account.FamilyMember>> call, Throwable t) {
		// A network failure reports false with its throwable.
		callback.onResult(false, t);
	}
}
