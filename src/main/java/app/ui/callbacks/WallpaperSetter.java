/*
 * Consumer that, given a file, clears the current system wallpaper through WallpaperManager. It
 * then records the file's absolute path under wallpaper_path in the private Settings preferences.
 */
package app.ui.callbacks;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;

import app.core.AppController;
import io.reactivex.functions.Consumer;

public final class WallpaperSetter implements Consumer {
  public static final WallpaperSetter INSTANCE;
@Override public final void accept(Object p1) throws IOException {
  File wallpaperFile = (File) p1;
  WallpaperManager wallpaperManager = WallpaperManager.getInstance(AppController.getContext());
  wallpaperManager.clear();

  SharedPreferences prefs = AppController.getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
  // clear runs first, so if it throws IOException the path is not saved. apply writes the
  // preference asynchronously.
  prefs.edit().putString("wallpaper_path", wallpaperFile.getAbsolutePath()).apply();
}
static {
  WallpaperSetter wallpapersetter = new WallpaperSetter();
  INSTANCE = wallpapersetter;
}
}
