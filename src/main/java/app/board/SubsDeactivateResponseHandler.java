/*
 * Handles the leave-family reply: a successful reply with a body marks the account's subscription
 * inactive, saves the account and reports true.
 */
package app.board;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sandbox.art.sandbox.api.models.AcknowledgedModel;
import sandbox.art.sandbox.repositories.entities.Account;

public class SubsDeactivateResponseHandler implements Callback<AcknowledgedModel> {

	public final AccountOperations owner;
	public final Account account;
	public final AccountOperations.Callback callback;

	public SubsDeactivateResponseHandler(final AccountOperations owner, final Account account, final AccountOperations.Callback callback) {
		this.owner = owner;
		this.account = account;
		this.callback = callback;
	}

	@Override
	public void onResponse(Call<AcknowledgedModel> call, Response<AcknowledgedModel> response) {
		// A body with an unsuccessful status reports false and leaves the account unchanged; no
		// body also reports false, and a network failure reports false with its throwable.
		if (response.body() != null) {
			if (response.isSuccessful()) {
				account.setSubsDeactive();
				owner.repository.saveAccount(account);
			}
			callback.onResult(response.isSuccessful(), null);
		} else {
			callback.onResult(false, null);
		}
	}

	@Override
	public void onFailure(Call<AcknowledgedModel> call, Throwable t) {
		callback.onResult(false, t);
	}
}
