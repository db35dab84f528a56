package app.board;

import android.content.Context;

import app.boards.AccountStore;

/**
 * Context and account store shared by the family and subscription handlers.
 */
public class AccountOperations {

	public Context context;
	public AccountStore repository;

	public AccountOperations(final Context context, final AccountStore repository) {
		this.context = context;
		this.repository = repository;
	}

	public interface Callback<R> {
		void onResult(final R r, final Throwable t);
	}
}
