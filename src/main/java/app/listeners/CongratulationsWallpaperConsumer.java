/*
 * Records a received wallpaper file's absolute path under "wallpaper_path" in the private
 * "Settings" preferences, then clears the current system wallpaper through WallpaperManager.
 */
package app.listeners;

import android.app.WallpaperManager;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import sandbox.art.sandbox.activities.CongratulationsActivity;
import io.reactivex.functions.Consumer;

public final class CongratulationsWallpaperConsumer implements Consumer {
    public final CongratulationsActivity activity;

    public CongratulationsWallpaperConsumer(CongratulationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) throws IOException {
        File file = (File) object;
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("Settings", 0);
        String absolutePath = file.getAbsolutePath();
        // apply writes in the background, and the path is stored before clear runs, so it stays
        // saved even if clear throws an IOException.
        sharedPreferences.edit().putString("wallpaper_path", absolutePath).apply();
        WallpaperManager.getInstance(activity.getApplicationContext()).clear();
    }
}
