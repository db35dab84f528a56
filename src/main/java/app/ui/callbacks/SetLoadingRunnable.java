package app.ui.callbacks;

import androidx.annotation.NonNull;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

/**
 * Re-enables the fragment's share buttons when it runs.
 */
public final class SetLoadingRunnable implements Runnable
{
	public final RecordFragment mFragment;

	public SetLoadingRunnable(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void run()
	{
		mFragment.setShareButtonsEnabled(true);
	}
}
