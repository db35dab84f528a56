/*
 * Resizes to a size by size square, ignoring aspect ratio; only whether filterStrength is zero
 * matters, and any nonzero value turns on bilinear filtering.
 */
package app.filters.effects;

import android.graphics.Bitmap;

import util.log.Logger;

public class ScaleFilter implements BitmapFilter {
    public int size; // размер итоговой битмапы
    public float filterStrength; // сила фильтрации для апскейла

    @Override
    public Bitmap apply(Bitmap bitmap) {
        Logger.d("Apply scale filter");
        boolean filter = filterStrength != 0;
        return Bitmap.createScaledBitmap(bitmap, size, size, filter);
    }
}
