/*
 * Changes contrast by drawing the bitmap into a new bitmap of the same size and config. The draw
 * goes through a color matrix that multiplies R, G and B by alpha, adds beta and leaves alpha
 * unchanged. The paint carrying the matrix is a field reused across calls.
 */
package app.filters.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.ui.paint.AntialiasedPaint;
import util.log.Logger;

/** Фильтр контраста */
public class ContrastFilter implements BitmapFilter {
    public final Paint paint = new AntialiasedPaint(0);
    public float angle; // в радианах

    @Override
    public Bitmap apply(Bitmap bitmap) {
        Logger.d("Apply contrast filter");
        float alpha, beta;

        // At angle 0 both formulas give 1 (3928.44 - 3927.44 and 19.1471 - 18.1471), so each
        // channel c becomes c + 1 on the 0..255 scale.
        beta = (float) (Math.cos(angle) * 3928.44 + Math.sin(angle) * 291.828 - 3927.44); // смещение
        alpha = (float) (Math.sin(angle) * -1.08781 - Math.cos(angle) * 18.1471 + 19.1471); // множитель каналов

        float[] bnc = new float[]{
                alpha, 0, 0, 0, beta,
                0, alpha, 0, 0, beta,
                0, 0, alpha, 0, beta,
                0, 0, 0, 1, 0,
        };
        Bitmap pmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(pmap);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(bnc);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return pmap;
    }
}
