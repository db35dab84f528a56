/*
 * Volatile bitmap and color state shared across threads; isValid starts true and isDirty starts
 * false.
 */
package app.scene.fill;

import android.graphics.Bitmap;

public class OverlayCache {
    public volatile Bitmap bitmap;
    public volatile int colorIndex;
    public volatile boolean isValid = true;
    public volatile boolean isDirty;
    public volatile int alpha;
}
