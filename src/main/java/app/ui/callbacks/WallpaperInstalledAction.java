package app.ui.callbacks;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandboyksksb.R;

/**
 * Shows a long "wallpaper installed" toast when the fragment still has a context, skipping it when
 * detached, and always logs the wallpaper creation afterwards.
 */
public final class WallpaperInstalledAction implements io.reactivex.functions.Action
{
	public final RecordFragment mFragment;

	public WallpaperInstalledAction(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void run()
	{
		final RecordFragment fragment = mFragment;
		final String message = fragment.getString(R.string.wallpaper_successfully_installed);
		final Context context = fragment.getContext();

		if (context != null)
		{
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}

		fragment.logWallpaperCreate();
	}
}
