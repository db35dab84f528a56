/*
 * Draws every item in state.tileData.items as its bitmap, rotated by the item's count in degrees,
 * scaled evenly by its alpha and moved so the bitmap's center lands on its offset. The item's
 * colorIndex becomes the paint alpha, from 0 to 255.
 */
package app.board.render.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.scene.fill.ItemTile;
import app.scene.fill.SceneRenderState;
import app.ui.paint.AntialiasedPaint;

public class PieceLayer implements OverlayLayer {

    public Paint paint;
    public Matrix matrix;

    public PieceLayer() {

    }

    @Override
    public void draw(Canvas canvas, SceneRenderState state) {
        // The paint and matrix are created on the first draw and reused for every later item and
        // frame.
        if (paint == null) {
            paint = new AntialiasedPaint(0);
            matrix = new Matrix();
        }
        for (ItemTile tile : state.tileData.items) {
            matrix.reset();
            int halfW = tile.bitmap.getWidth() / 2;
            int halfH = tile.bitmap.getHeight() / 2;
            // Rotate and scale around the bitmap center, then move the center to the tile position
            matrix.postRotate(tile.count, halfW, halfH);
            matrix.postScale(tile.alpha, tile.alpha, halfW, halfH);
            // Rotating and scaling about the center leave the center in place, so for a 64×64
            // bitmap with offset (200, 100) the shift of (168, 68) puts its center at (200, 100).
            matrix.postTranslate(tile.offsetX - (float) halfW, tile.offsetY - (float) halfH);
            paint.setAlpha(tile.colorIndex);
            canvas.drawBitmap(tile.bitmap, matrix, paint);
        }
    }
}
