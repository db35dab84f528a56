/*
 * Draws the highlighted preview: the cached highlight bitmap stretched into the wave rectangle,
 * then a repeating pattern band that is kept only where those pixels are. Nothing is drawn unless
 * the board has a preview user mask and highlightData has a nonzero alpha and both bitmaps. The
 * shared paint passed in has its alpha overwritten on each draw.
 */
package app.board.render.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import app.scene.fill.SceneRenderState;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandbox.repositories.entities.Board;

public class MaskOverlayLayer implements OverlayLayer {
    public Board board;
    public final Paint paint;
    public final RectF bounds;
    public AntialiasedPaint maskPaint;

    public MaskOverlayLayer(Board board, Paint paint) {
        this.board = board;
        this.paint = paint;
        this.bounds = new RectF();
    }

    @Override
    public void draw(Canvas canvas, SceneRenderState state) {
        if (board.getPreviewUserMask() == null || state.highlightData == null || state.highlightData.alpha == 0
                || state.highlightData.bitmap == null || state.highlightData.cachedBitmap == null) {
            return;
        }

        // The pattern paint is built from the first highlight bitmap it sees and then kept, so a
        // later bitmap does not change its shader.
        if (maskPaint == null) {
            Bitmap bm = state.highlightData.bitmap;
            // REPEAT tiles the pattern along x, and CLAMP repeats its edge rows along y beyond the
            // bitmap.
            BitmapShader shader = new BitmapShader(bm, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            maskPaint = new AntialiasedPaint(0);
            maskPaint.setShader(shader);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        }

        paint.setAlpha(state.highlightData.alpha);
        maskPaint.setAlpha(state.highlightData.alpha);

        Rect clipBounds = canvas.getClipBounds();

        // An offscreen layer over the clip area limits SRC_ATOP to what is drawn in this layer,
        // not the whole scene; restoreToCount merges the layer back.
        int saveCount = canvas.saveLayer(
                clipBounds.left, clipBounds.top,
                clipBounds.right, clipBounds.bottom,
                null,
                Canvas.ALL_SAVE_FLAG
        );
        bounds.set(
                state.waveState.x,
                state.waveState.y,
                state.waveState.x + state.waveState.width,
                state.waveState.y + state.waveState.height
        );
        canvas.drawBitmap(
                state.highlightData.cachedBitmap,
                null,
                bounds,
                paint
        );

        // The pattern stripe is only drawn over the preview pixels (SRC_ATOP)
        canvas.save();
        // Here scaleX and offsetY are used as the translation, scaleY as the rotation in degrees
        // and offsetX as the band's length.
        canvas.translate(state.highlightData.scaleX, state.highlightData.offsetY);
        canvas.rotate(state.highlightData.scaleY);
        canvas.drawRect(0, 0, state.highlightData.offsetX, state.highlightData.bitmap.getHeight(), maskPaint);
        canvas.restore();
        canvas.restoreToCount(saveCount);
    }
}
