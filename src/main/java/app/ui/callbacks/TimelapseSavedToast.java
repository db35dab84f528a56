package app.ui.callbacks;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.events.db.UserEventTracker;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.api.models.UserEventModel;
import sandbox.art.sandbox.user_events.UserEventType;
import sandbox.art.sandboyksksb.R;

/**
 * Shows a "video saved" toast, creating a new one only if no toast is held or the held toast's
 * view is not shown, so repeated saves do not stack toasts. It sends a TIMELAPSE_SAVED user event
 * for the board and channel every time, whether or not a toast appeared.
 */
public final class TimelapseSavedToast implements Runnable
{
	public final RecordFragment.ExportCallback mHost;

	public TimelapseSavedToast(@NonNull final RecordFragment.ExportCallback host)
	{
		super();

		mHost = host;
	}

	@Override
	public void run()
	{
		final RecordFragment.ExportCallback host = mHost;
		final RecordFragment fragment = host.mFragment;

		if (fragment.mToast == null || fragment.mToast.getView() == null || !fragment.mToast.getView().isShown())
		{
			fragment.mToast = Toast.makeText(fragment.getContext(), fragment.getString(R.string.sharing_video_saved), Toast.LENGTH_SHORT);
			fragment.mToast.show();
		}
		UserEventTracker.send(fragment.board.getId(), UserEventType.TIMELAPSE_SAVED, fragment.channelType, new UserEventModel());
	}
}
