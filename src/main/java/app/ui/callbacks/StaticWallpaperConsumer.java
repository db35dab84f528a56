package app.ui.callbacks;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.core.AppController;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.wallpaper.LiveWallpaperService;
import sandbox.art.sandboyksksb.R;

/**
 * The still image is saved and its path stored; LiveWallpaperService shows it, so the picker is
 * opened for that service, as for animated boards.
 */
public final class StaticWallpaperConsumer implements io.reactivex.functions.Consumer
{
	public final RecordFragment mFragment;

	public StaticWallpaperConsumer(@NonNull final RecordFragment fragment)
	{
		super();

		mFragment = fragment;
	}

	@Override
	public void accept(@NonNull final Object file)
	{
		final RecordFragment fragment = mFragment;

		try
		{
			final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(AppController.getContext(), LiveWallpaperService.class));
			fragment.startActivityForResult(intent, 1001);
			fragment.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
		catch (final ActivityNotFoundException e)
		{
			fragment.setWallpaper();
		}
	}
}
