package app.ui.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.WorkInfo;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Watches a WorkInfo for the fragment's animation work. On SUCCEEDED it clears animationWorkerId
 * and queues a BoardIdLoadRunnable, and on CANCELLED or FAILED it clears the id and shows the
 * default error. Null info and every other state are ignored until the next change.
 */
public final class WorkInfoObserver implements androidx.lifecycle.Observer
{
	public final RecordFragment mFragment;

	public WorkInfoObserver(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void onChanged(@Nullable final Object o)
	{
		final RecordFragment fragment = mFragment;
		final WorkInfo info = (WorkInfo) o;

		if (info != null && info.getState() == WorkInfo.State.SUCCEEDED)
		{
			fragment.animationWorkerId = null;
			fragment.mActionQueue.execute(new BoardIdLoadRunnable(fragment));
		}
		else if (info != null)
		{
			final WorkInfo.State state = info.getState();
			if (state == WorkInfo.State.CANCELLED || state == WorkInfo.State.FAILED)
			{
				fragment.animationWorkerId = null;
				fragment.showError(fragment.getString(R.string.default_error_text));
			}
		}
	}
}
