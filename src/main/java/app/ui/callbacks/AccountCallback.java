/*
 * Hands an account load result back to a RecordFragment: onResult can be called off the main
 * thread, so it wraps the account, the error and the board id in an AccountLoadedRunnable and
 * posts it to the fragment's main handler.
 */
package app.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.boards.ResultCallback;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Account;

public final class AccountCallback implements ResultCallback<Account>
{
	@NonNull
	public final RecordFragment mFragment;
	@NonNull
	public final String mBoardId;

	public AccountCallback(@NonNull final RecordFragment fragment, @NonNull final String boardId)
	{
		super();

		mFragment = fragment;
		mBoardId = boardId;
	}

	@Override
	public void onResult(@Nullable final Account account, @Nullable final Throwable error)
	{
		final RecordFragment fragment = mFragment;
		final String boardId = mBoardId;
		fragment.mainHandler.post(new AccountLoadedRunnable(fragment, error, account, boardId));
	}
}
