/*
 * Click listener for the congratulations screen that calls shareVideo with the clicked view and
 * the DEFAULT share target.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final CongratulationsActivity activity;

    public ShareClickListener(CongratulationsActivity congratulationsActivity) {
        this.activity = congratulationsActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareVideo(view, CongratulationsActivity.SHARE_TARGET.DEFAULT);
    }
}
