/*
 * Receives a pair of Hints and a board list while a hints load is running. It stamps the load time
 * and ignores the data if loading has stopped. Hints with similar board ids are shown at once;
 * different hints are parked in pendingData, and the view only announces that new hints are
 * available.
 */
package app.ui.callbacks;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsPairConsumer implements io.reactivex.functions.Consumer
{
	public final HintsBoardsFragment mPresenter;

	public HintsPairConsumer(@NonNull final HintsBoardsFragment presenter)
	{
		super();

		mPresenter = presenter;
	}

	@Override
	public void accept(@NonNull final Object data)
	{
		final HintsBoardsFragment presenter = mPresenter;
		final Pair pair = (Pair) data;

		presenter.lastLoadTime = System.currentTimeMillis();

		if (presenter.isLoading)
		{
			if (((Hints) pair.first).hasSimilarBoardIds(presenter.hints))
			{
				if (presenter.isViewReady())
				{
					presenter.showBoards((List) pair.second);
				}
			}
			else
			{
				// Different hints: keep them until they can be shown
				presenter.pendingData = pair;
				if (presenter.isViewReady())
				{
					presenter.showNewHintsAvailable();
				}
			}
		}
	}
}
