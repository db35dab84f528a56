/*
 * Drawing record for one tile with a fixed id: bitmaps, tile size, offsets, scale, corner points
 * and alpha. The cached bitmap and visibility are volatile for reads from other threads.
 */
package app.scene.fill;

import android.graphics.Bitmap;
import android.graphics.PointF;

public class TileRenderData {
    public Bitmap bitmap;
    public volatile Bitmap cachedBitmap;
    public int colorIndex;
    public float offsetX;
    public float offsetY;
    public float scaleX;
    public float scaleY;
    public int tileHeight;
    public int tileWidth;
    public PointF topLeft;
    public PointF bottomRight;
    public int alpha;
    public final int id;
    public volatile boolean isVisible;

    public TileRenderData(int id) {
        this.id = id;
    }
}
