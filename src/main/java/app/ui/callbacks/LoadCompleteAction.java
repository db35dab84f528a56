package app.ui.callbacks;

import androidx.annotation.NonNull;

/**
 * Runs when a hints load completes. If neither hints nor an error arrived, it flags hasCachedError
 * before checkFeedReady, which is called in every case.
 */
public final class LoadCompleteAction implements io.reactivex.functions.Action
{
	public final HintsBoardsFragment mPresenter;

	public LoadCompleteAction(@NonNull final HintsBoardsFragment presenter)
	{
		super();

		mPresenter = presenter;
	}

	@Override
	public void run()
	{
		final HintsBoardsFragment presenter = mPresenter;

		if (presenter.hints == null && presenter.lastError == null)
		{
			presenter.hasCachedError = true;
		}
		presenter.checkFeedReady();
	}
}
