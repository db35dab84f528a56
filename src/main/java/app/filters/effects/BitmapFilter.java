/*
 * Contract for one image step: bitmap in, processed bitmap out.
 */
package app.filters.effects;

import android.graphics.Bitmap;

public interface BitmapFilter {
    Bitmap apply(Bitmap bitmap);
}
