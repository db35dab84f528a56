/*
 * Renders and installs a wallpaper: the source bitmap is fitted to the screen and centred over a
 * backdrop. The backdrop is a solid fill in the background colour when hasBorderBackground holds,
 * and a blurred screen-sized copy otherwise.
 */
package app.ui.callbacks;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;

import app.image.AppUtils;
import app.wallpaper.render.WallpaperBackground;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Callable;

import sandbox.art.sandbox.activities.fragments.RecordFragment;

public final class WallpaperCallable implements Callable<Void> {
  public final RecordFragment fragment;
  public final WallpaperManager wallpaperManager;
  public final WallpaperBackground source;

  public WallpaperCallable(RecordFragment fragment, WallpaperManager wallpaperManager, WallpaperBackground source) {
    this.fragment = fragment;
    this.wallpaperManager = wallpaperManager;
    this.source = source;
  }

  @Override
  public final Void call() throws IOException {
    RecordFragment fragment = this.fragment;
    WallpaperManager wallpaperManager = this.wallpaperManager;
    WallpaperBackground source = this.source;
    Objects.requireNonNull(fragment);
    // The current wallpaper is cleared before the new one is built.
    wallpaperManager.clear();
    int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
    int screenHeight = fragment.getResources().getDisplayMetrics().heightPixels;
    // The smaller ratio fits the whole bitmap on screen; e.g. a 1080×1920 screen and a 540×540
    // bitmap give min(2.0, 3.56) = 2.0, so the patch becomes 1080×1080.
    float scale = Math.min((float) screenWidth / source.bitmap.getWidth(),
        (float) screenHeight / source.bitmap.getHeight());
    Bitmap blurredBitmap;
    int padding;
    if (AppUtils.hasBorderBackground(source.bitmap)) {
      blurredBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
      new Canvas(blurredBitmap).drawColor(source.backgroundColor);

      // pad the image when its left or right column holds a transparent or white pixel
      Bitmap bitmap = source.bitmap;
      boolean hasEmptyEdge = false;
      if (bitmap != null) {
        int[] edgeColumns = {0, bitmap.getWidth() - 1};
        for (int x : edgeColumns) {
          for (int y = 0; y < bitmap.getHeight(); y++) {
            // A pixel value of 0 is fully transparent and 0xFFFFFFFF is opaque white; the first
            // such pixel ends the scan of that column.
            if (bitmap.getPixel(x, y) == 0 || bitmap.getPixel(x, y) == 0xFFFFFFFF) {
              hasEmptyEdge = true;
              break;
            }
          }
        }
      }

      if (hasEmptyEdge) {
        // The padding is subtracted from both patch dimensions, so a 1080×1080 patch becomes (1080
        // − p)×(1080 − p), where p is 30 dp in pixels.
        padding = (int) AppUtils.dpToPx(30);
      } else {
        padding = 0;
      }
    } else {
      Bitmap scaledBitmap = AppUtils.scaleBitmap(source.bitmap, screenWidth, screenHeight, false, true);
      blurredBitmap = AppUtils.blurBitmap(source.context, scaledBitmap);
      padding = 0;
    }

    int width = (int) Math.ceil(source.bitmap.getWidth() * scale);
    int height = (int) Math.ceil(source.bitmap.getHeight() * scale);
    Bitmap patchBitmap = AppUtils.scaleBitmap(source.bitmap, width - padding, height - padding, true, false);

    Bitmap resultBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(),
        blurredBitmap.getHeight(),
        blurredBitmap.getConfig());
    Canvas canvas = new Canvas(resultBitmap);
    // Integer division centres the patch; e.g. with width 1080 and a 1079 patch, left is 0 and the
    // odd pixel falls on the right.
    int left = (blurredBitmap.getWidth() - patchBitmap.getWidth()) / 2;
    int top = (blurredBitmap.getHeight() - patchBitmap.getHeight()) / 2;
    canvas.drawBitmap(blurredBitmap, 0f, 0f, null);
    canvas.drawBitmap(patchBitmap, left, top, null);
    // API 24 added the flags overload, and FLAG_LOCK | FLAG_SYSTEM sets both the home and lock
    // screens; older versions use the single-argument setBitmap.
    if (Build.VERSION.SDK_INT >= 24) {
      wallpaperManager.setBitmap(resultBitmap, null, true,
          WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM);
    } else {
      wallpaperManager.setBitmap(resultBitmap);
    }
    return null;
  }
}
