/*
 * Shows progress on the congratulations screen's wallpaper button when a wallpaper Rx chain is
 * subscribed, and WallpaperRunnable stops it.
 */
package app.listeners;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import sandbox.art.sandbox.activities.CongratulationsActivity;

public final class CongratsWallpaperConsumer implements Consumer<Disposable> {
    public final CongratulationsActivity activity;

    public CongratsWallpaperConsumer(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Disposable d) {
        // The Disposable is ignored, and progress starts again on each subscription.
        activity.shareHelper.startProgress(activity.buttonWallpaper, true);
    }
}
