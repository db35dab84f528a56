package app.ui.callbacks;

import androidx.annotation.NonNull;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

/**
 * Runs once the animation worker has finished: the board is loaded again, and with no worker id
 * left it is shown with its replay and share actions.
 */
public final class VideoExportedTask implements Runnable
{
	public final RecordFragment mFragment;

	public VideoExportedTask(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void run()
	{
		final RecordFragment fragment = mFragment;
		if (fragment.isAdded() && fragment.board != null)
		{
			fragment.loadBoard(fragment.board.getId());
		}
	}
}
