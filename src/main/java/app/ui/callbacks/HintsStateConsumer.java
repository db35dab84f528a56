/*
 * Unpacks a pair of Hints and a board list, stores the hints on the fragment and shows the boards
 * unconditionally, with no loading or similarity check.
 */
package app.ui.callbacks;

import android.util.Pair;

import androidx.annotation.NonNull;

import java.util.List;

import sandbox.art.sandbox.repositories.entities.Hints;

public final class HintsStateConsumer implements io.reactivex.functions.Consumer
{
	public final HintsBoardsFragment mPresenter;

	public HintsStateConsumer(@NonNull final HintsBoardsFragment presenter)
	{
		super();

		mPresenter = presenter;
	}

	@Override
	public void accept(@NonNull final Object data)
	{
		final HintsBoardsFragment presenter = mPresenter;
		final Pair pair = (Pair) data;

		presenter.hints = (Hints) pair.first;
		presenter.showBoards((List) pair.second);
	}
}
