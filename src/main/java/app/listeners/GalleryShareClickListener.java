/*
 * Click handler on the congratulations screen that shares the video to the gallery target, passing
 * the clicked view along.
 */
package app.listeners;

import android.view.View;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class GalleryShareClickListener implements View.OnClickListener {
    public final CongratulationsActivity activity;

    public GalleryShareClickListener(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.shareVideo(v, CongratulationsActivity.SHARE_TARGET.GALLERY);
    }
}
