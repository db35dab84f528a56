package app.ui.callbacks;

import androidx.annotation.NonNull;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

/**
 * Disables the fragment's share buttons whenever it is invoked; the value it receives is ignored.
 */
public final class RecordFragmentConsumer implements io.reactivex.functions.Consumer
{
	public final RecordFragment mFragment;

	public RecordFragmentConsumer(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void accept(@NonNull final Object d)
	{
		final RecordFragment fragment = mFragment;
		fragment.setButtonsEnabled(fragment.getShareButtons(), false);
	}
}
