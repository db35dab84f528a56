package app.scene.fill;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * All arrays start empty, not null, so they can be read before first use.
 */
public class PixelBuffers {
    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    public int highlightAlpha;
    public int outlineAlpha;
    public float[] gridLines = new float[0];
    public float[] waveRadii = new float[0];
    public int[] cellPositions = new int[0];
    public int[] cellRects = new int[0];
    public float[] viewRects = new float[0];
}
