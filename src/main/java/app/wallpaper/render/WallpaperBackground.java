/*
 * Pairs a bitmap with a background color read from the app's color resources.
 */
package app.wallpaper.render;

import android.content.Context;
import android.graphics.Bitmap;

import sandbox.art.sandboyksksb.R;

public class WallpaperBackground {
    public int backgroundColor;
    public final Context context;
    public Bitmap bitmap;

    public WallpaperBackground(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        // Resolved through ContextCompat, so the color can follow the current theme on every API
        // level.
        backgroundColor = androidx.core.content.ContextCompat.getColor(context, R.color.wallpaper_background);
    }
}
