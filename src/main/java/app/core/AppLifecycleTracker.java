/*
 * Sends the user back to the main screen when the app returns after a long stay in the background.
 * onEnabledChanged(false) marks the app as backgrounded. The next onActivityStarted compares the
 * time stored under "APP_BACKGROUND_MODE_TIME" with the clock and, past the threshold, launches
 * MainScreenActivity in a fresh task. transitionsEnabled links three callbacks: the restart clears
 * it, onActivityPaused then suppresses the window animation, and the next onActivityCreated sets
 * it again.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.boards.CommonPreferences;

import sandbox.art.sandbox.activities.MainScreenActivity;

public class AppLifecycleTracker implements TrackingListener, Application.ActivityLifecycleCallbacks
{
	/**
	 * False only between a background restart and the next activity creation.
	 */
	public boolean transitionsEnabled = true;
	public boolean wasInBackground;

	@Override public void onEnabledChanged(boolean isEnabled)
	{
		if (!isEnabled) wasInBackground = true;
	}

	@Override public void onActivityResumed(Activity activity)
	{
	}

	@Override public void onActivityStarted(Activity activity)
	{
		// The flag is cleared first, so one background period triggers at most one check.
		if (wasInBackground)
		{
			wasInBackground = false;
			// A missing entry reads as 0, so the elapsed time equals the current epoch millis and
			// exceeds the threshold, forcing a restart.
			long backgroundTime =
					CommonPreferences.getInstance().preferences.getLong("APP_BACKGROUND_MODE_TIME", 0L);
			// after more than five minutes in the background the app restarts at the main screen
			if (System.currentTimeMillis() - backgroundTime > 300000L)
			{
				transitionsEnabled = false;
				Intent mainIntent = new Intent(activity, MainScreenActivity.class);
				// CLEAR_TASK together with NEW_TASK drops the current back stack, so the main
				// screen becomes the only activity.
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(mainIntent);
			}
		}
	}

	@Override public void onActivityPaused(Activity activity)
	{
		if (!transitionsEnabled)
		{
			// Zero resources for both enter and exit remove the animation of the forced restart.
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override public void onActivityStopped(Activity activity)
	{
	}

	@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		if (!transitionsEnabled) transitionsEnabled = true;
	}

	@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}

	@Override public void onActivityDestroyed(Activity activity)
	{
	}
}
