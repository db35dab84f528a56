/*
 * Draws the magnifier hint: a tinted full-size layer with a clear round window, two rings, a small
 * crosshair and centered help text, then copies it onto the scene canvas. The constructor loads
 * the text size, window radius, text width, vertical offset, mask bitmap and string from the
 * application context; if that context is null, maskBitmap stays null and draw does nothing. draw
 * uses state.gestureStart as the layer's width and height, and it centers the window in that area,
 * raised by centerYOffset.
 */
package app.board.render.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.image.AppUtils;
import app.scene.fill.SceneRenderState;
import app.ui.paint.AntialiasedPaint;

import sandbox.art.sandboyksksb.R;

public class MagnifierLayer implements OverlayLayer {

    public final Paint clearPaint = new AntialiasedPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new AntialiasedPaint(0);
    public final Paint ringPaint;
    public final TextPaint textPaint;

    public final int outerColor;
    public final int innerColor;
    public Bitmap maskBitmap;
    public float radius;
    public int textWidth;
    public float centerYOffset;
    public String helperText;

    public MagnifierLayer() {
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(1);

        ringPaint = new AntialiasedPaint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);

        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        outerColor = Color.parseColor("#88000000");
        innerColor = Color.parseColor("#33000000");
        if (app.core.AppController.getContext() != null) {
            textPaint.setTextSize(app.core.AppController.getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_helper_text_size));
            radius = app.core.AppController.getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_helper_circle_radius);
            textWidth = app.core.AppController.getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_helper_text_width);
            centerYOffset = app.core.AppController.getContext().getResources().getDimensionPixelSize(R.dimen.magnifier_helper_center_y_offset);
            maskBitmap = BitmapFactory.decodeResource(app.core.AppController.getContext().getResources(), R.drawable.magnifier_helper_mask);
            helperText = app.core.AppController.getContext().getResources().getString(R.string.magnifier_helper_text);
        }


    }

    @Override
    public void draw(Canvas canvas, SceneRenderState state) {
        // The geometry below is derived from the mask's size, so without a usable mask nothing is
        // drawn.
        if (maskBitmap == null || maskBitmap.getWidth() <= 0) return;

        // A new bitmap is made on every call; createBitmap throws if either truncated size is zero
        // or less.
        Bitmap result = Bitmap.createBitmap(
                (int) state.gestureStart.x,
                (int) state.gestureStart.y,
                Bitmap.Config.ARGB_8888
        );

        Canvas temp = new Canvas(result);

        // Half the mask width minus radius gives the hole radius, for example 150 - 100 = 50 for a
        // 300 px mask and a radius of 100.
        float borderThickness = maskBitmap.getWidth() / 2f - radius;
        float centerX = state.gestureStart.x / 2f;
        float centerY = state.gestureStart.y / 2f - centerYOffset;

        // With SRC_IN the mask keeps only its own colour where the layer already has alpha, so
        // once the layer is filled with outerColor the mask replaces that tint over its own
        // rectangle.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        temp.drawColor(outerColor);
        temp.drawBitmap(
                maskBitmap,
                (state.gestureStart.x - maskBitmap.getWidth()) / 2f,
                (state.gestureStart.y - maskBitmap.getHeight()) / 2f - centerYOffset,
                clearPaint
        );

        // This plain drawColor blends over the whole layer, adding a second, lighter tint above
        // both the outer tint and the mask.
        temp.drawColor(innerColor);
        // Punch a transparent hole where the magnified area shows through
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        temp.drawCircle(state.gestureStart.x / 2f, state.gestureStart.y / 2f - centerYOffset, borderThickness, clearPaint);

        float strokeWidth1 = AppUtils.dpToPx(0.1f);
        ringPaint.setStrokeWidth(strokeWidth1);
        ringPaint.setColor(AppUtils.withAlpha(Color.BLACK, 140));
        // The thin dark ring sits just outside the hole. The white ring is drawn inside the hole,
        // inset by both stroke widths.
        temp.drawCircle(centerX, centerY, borderThickness + strokeWidth1, ringPaint);

        float strokeWidth2 = AppUtils.dpToPx(1.5f);
        ringPaint.setStrokeWidth(strokeWidth2);
        ringPaint.setColor(Color.WHITE);
        temp.drawCircle(centerX, centerY, borderThickness - strokeWidth2 - strokeWidth1, ringPaint);

        // Each crosshair arm is one ninth of the hole radius, so a radius of 50 gives arms of
        // about 5.6 px on each side of the center.
        float crossLen = borderThickness / 9f;

        temp.drawLines(new float[]{
                centerX - crossLen, centerY, centerX + crossLen, centerY,
                centerX, centerY - crossLen, centerX, centerY + crossLen
        }, linePaint);

        // The layout is rebuilt each frame. Its width equals textWidth, so subtracting half of it
        // centers the wrapped text under centerX.
        StaticLayout layout = new StaticLayout(helperText, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        temp.save();
        // The text's top edge sits half the mask height below the window center.
        temp.translate(centerX - layout.getWidth() / 2f, (float) maskBitmap.getHeight() / 2 + centerY);
        layout.draw(temp);
        temp.restore();

        // The finished layer is drawn at the canvas origin without a paint, so its own alpha
        // decides what shows through.
        canvas.drawBitmap(result, 0, 0, null);
    }
}
