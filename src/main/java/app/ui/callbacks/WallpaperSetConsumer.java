/*
 * Runs when a file for the live wallpaper arrives and opens the system live wallpaper chooser with
 * this app's LiveWallpaperService preselected. If no activity can handle that, it shows the
 * generic error instead.
 */
package app.ui.callbacks;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.util.Objects;

import app.core.AppController;
import sandbox.art.sandbox.activities.fragments.RecordFragment;
import sandbox.art.sandbox.wallpaper.LiveWallpaperService;
import sandbox.art.sandboyksksb.R;

public final class WallpaperSetConsumer implements io.reactivex.functions.Consumer {
    public final RecordFragment fragment;

    public WallpaperSetConsumer(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        RecordFragment instance = this.fragment;
        File file = (File) obj;
        Objects.requireNonNull(instance);
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            Context context = AppController.getContext();
            // EXTRA_LIVE_WALLPAPER_COMPONENT names this app's service so the chooser opens
            // straight on it.
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, LiveWallpaperService.class)
            );
            // Request code 1001 identifies this request when its result returns to the fragment.
            instance.startActivityForResult(intent, 1001);
            // Fade animations replace the default transition; this call comes after the start
            // call.
            instance.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } catch (ActivityNotFoundException ex) {
            String string = instance.getResources().getString(R.string.default_error_text);
            instance.showError(string);
            Crashes.trackError(ex);
        }
    }
}
