/*
 * Stores the absolute path of the file given at construction under wallpaper_path in the Settings
 * preferences, then clears the current wallpaper. The File passed to accept is not used.
 */
package app.ui.callbacks;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import app.core.AppController;

public final class WallpaperSaveConsumer implements io.reactivex.functions.Consumer<File> {

  public final File file;

  public WallpaperSaveConsumer(File file) {
    this.file = file;
  }

  @Override
  public final void accept(File tempPreview) throws IOException {
    File file = this.file;
    SharedPreferences preferences = AppController.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    // apply() saves asynchronously, so the path is in memory before clear() runs but may reach
    // disk later.
    preferences.edit().putString("wallpaper_path", file.getAbsolutePath()).apply();
    WallpaperManager wallpaperManager =
        WallpaperManager.getInstance(AppController.getContext());
    wallpaperManager.clear();
  }
}
