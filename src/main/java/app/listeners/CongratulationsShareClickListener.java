/*
 * Shares the congratulations video when the view is clicked, passing the clicked view and the
 * Instagram share target to the activity.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class CongratulationsShareClickListener implements View.OnClickListener {
    public final CongratulationsActivity activity;

    public CongratulationsShareClickListener(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.shareVideo(v, CongratulationsActivity.SHARE_TARGET.INSTAGRAM);
    }
}
