package app.ui.callbacks;

import androidx.annotation.NonNull;

public final class LoadCompleteAction implements g.c.e0.a_2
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

		// Finishing with neither hints nor an error sets the cached-error flag; the activity is
		// notified in every case.
		if (presenter.mHints == null && presenter.mLastError == null)
		{
			presenter.mHasCachedError = true;
		}
		presenter.maybeNotifyActivity();
	}
}
