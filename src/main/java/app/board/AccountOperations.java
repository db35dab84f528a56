package app.board;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.boards.AccountStore;

/**
 * Context and account store shared by the family and subscription handlers.
 */
public class AccountOperations {

	public Context context;
	public AccountStore repository;
	/**
	 * Family and subscription requests run one at a time, each after the account is loaded.
	 */
	public final ExecutorService taskQueue = Executors.newSingleThreadExecutor();
	public final ExecutorService executor = taskQueue;

	public AccountOperations(final Context context, final AccountStore repository) {
		this.context = context;
		this.repository = repository;
	}

	public interface Callback<R> {
		void onResult(final R r, final Throwable t);
	}
}
