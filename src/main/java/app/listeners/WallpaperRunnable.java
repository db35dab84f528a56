/*
 * An Rx action that stops the wallpaper button progress started by CongratsWallpaperConsumer.
 */
package app.listeners;

import io.reactivex.functions.Action;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class WallpaperRunnable implements Action {
    public final CongratulationsActivity activity;

    public WallpaperRunnable(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // This is the same button that CongratsWallpaperConsumer passes to startProgress.
        activity.shareHelper.stopProgress(activity.buttonWallpaper);
    }
}
