/*
 * Opens the system live wallpaper picker set to the app's LiveWallpaperService; the consumed value
 * is never read. If no activity can handle the CHANGE_LIVE_WALLPAPER intent, the user sees the
 * generic error text and the exception is reported through App Center Crashes, so the app does not
 * crash.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.microsoft.appcenter.crashes.Crashes;

import io.reactivex.functions.Consumer;

import java.util.Objects;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import sandbox.art.sandbox.wallpaper.LiveWallpaperService;
import sandbox.art.sandboyksksb.R;

public final class LiveWallpaperConsumer implements Consumer {
    public final CongratulationsActivity activity;

    public LiveWallpaperConsumer(CongratulationsActivity congratulationsActivity) {
        this.activity = congratulationsActivity;
    }

    @Override
    public final void accept(Object obj) {
        CongratulationsActivity congratulationsActivity = this.activity;
        Objects.requireNonNull(congratulationsActivity);
        try {
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            // The extra names the service's component, so the picker targets this app's wallpaper
            // instead of offering a general choice.
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(congratulationsActivity, LiveWallpaperService.class));
            // The picker's outcome comes back to the activity's onActivityResult with request code
            // 1001.
            congratulationsActivity.startActivityForResult(intent, 1001);
            congratulationsActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (ActivityNotFoundException e) {
            congratulationsActivity.showMessage(congratulationsActivity.getResources().getString(R.string.default_error_text));
            Crashes.trackError((Throwable) e);
        }
    }
}
