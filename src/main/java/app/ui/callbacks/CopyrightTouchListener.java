package app.ui.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.repositories.entities.Board;

/**
 * Opens the copyright holder's link when the copyright line is tapped.
 */
public final class CopyrightTouchListener implements View.OnTouchListener
{
	public final RecordFragment mFragment;
	public final Board.Copyright mCopyright;

	public CopyrightTouchListener(@NonNull final RecordFragment fragment, @NonNull final Board.Copyright copyright)
	{
		super();

		mFragment = fragment;
		mCopyright = copyright;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent event)
	{
		// The down event is taken so the up event reaches this listener; only the up event opens the
		// link.
		if (event.getAction() == MotionEvent.ACTION_UP && mFragment.isAdded() && mCopyright.getUri() != null)
		{
			try
			{
				mFragment.startActivity(new Intent(Intent.ACTION_VIEW, mCopyright.getUri()));
			}
			catch (final ActivityNotFoundException e)
			{
				timber.log.Timber.e(e);
			}
		}
		return true;
	}
}
