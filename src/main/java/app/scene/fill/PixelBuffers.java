package app.scene.fill;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * All wave arrays start empty, not null, so they can be read before first use.
 */
public class PixelBuffers {
    public SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    public int colorCount;
    public int outlineAlpha;
    public float[] gridLines = new float[0];
    public float[] waveRadii = new float[0];
    public int[] waveOriginsX = new int[0];
    public int[] waveOriginsY = new int[0];
    public float[] waveStrengths = new float[0];
}
