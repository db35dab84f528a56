/*
 * Draws a static preview of an app screen: a background color, a header bar across the top and a
 * grid of rounded square cells, each filled and then outlined. onMeasure builds the header rect
 * and the cell list from the measured size and the column count, then sets ready. onDraw paints
 * only the background until ready is set. The color setters and setColumns just store values.
 * Colors are read at draw time, but columns takes effect only at the next measure.
 */
package sandbox.art.sandbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.paint.AntialiasedPaint;
import app.image.AppUtils;

/**
 * View that shows simple app UI with its customizable part. Separate element colors changes
 * independently.
 */
public class AppearanceView extends View {

    // Main paint.
    public AntialiasedPaint paint;

    // Content.
    public Rect bounds;
    /**
     * Rebuilt on each measure with a nonzero size, then drawn twice per frame: once filled and
     * once stroked.
     */
    public List<RectF> cells = new ArrayList<>();
    public float cornerRadius;
    public float strokeWidth;

    // Alignment.
    public int viewWidth;
    public int viewHeight;

    // State.
    public boolean ready;

    // Content elements.
    public int columns;

    // Content colors.
    public int contentColor;
    public int contentBorderColor;

    // Header and background colors.
    public int headerColor;
    public int backgroundColor;

    public AppearanceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new AntialiasedPaint(0);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        cornerRadius = AppUtils.dpToPx(1);
        strokeWidth = AppUtils.dpToPx(0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw background.
        paint.setStyle(Paint.Style.FILL);
        // Drawn before the ready check, so an unmeasured view shows only the background color.
        canvas.drawColor(backgroundColor);

        if (ready) {
            // Draw header.
            paint.setColor(headerColor);
            canvas.drawRect(bounds, paint);

            // Draw content.
            paint.setColor(contentColor);
            for (RectF cell : cells) {
                canvas.drawRoundRect(cell, cornerRadius, cornerRadius, paint);
            }

            // Draw content border.
            paint.setColor(contentBorderColor);
            // The style stays STROKE after this frame. The FILL call at the top of onDraw restores
            // it, or the header and cells would be drawn as outlines.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            for (RectF cell : cells) {
                canvas.drawRoundRect(cell, cornerRadius, cornerRadius, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Update alignment.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A zero size returns early and leaves ready, bounds and cells from the last measure as
        // they were.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // Header.
        int headerSize = (int) AppUtils.dpToPx(14);
        bounds = new Rect(0, 0, viewWidth, (int) AppUtils.dpToPx(14));

        float padding = AppUtils.dpToPx(3);
        // The space left after columns + 1 paddings is split evenly. For example, a width of 300
        // px, 3 columns and a padding of 3 px give (300 - 12) / 3 = 96. That puts the cells at x =
        // 3, 102 and 201.
        float cellSize = (viewWidth - (columns + 1) * padding) / columns;

        float offsetX = padding;
        float offsetY = headerSize + AppUtils.dpToPx(5);

        cells.clear();
        // Cells start 5dp below the header. Rows keep going while a row's top is above the view's
        // bottom, so the last row may be cut off.
        while (offsetY < viewHeight) {
            RectF cell = new RectF(offsetX, offsetY, offsetX + cellSize, offsetY + cellSize);
            cells.add(cell);

            // Goes in width within one row.
            offsetX += cellSize + padding;
            // In the example, after the third cell offsetX is 300. Since 300 + 96 > 300, the next
            // cell starts a new row at x = 3.
            if (offsetX + cellSize > viewWidth) {
                // Goes on next lines but only from left.
                offsetX = padding;
                offsetY += cellSize + padding;
            }
        }

        ready = true;
    }

    /**
     * Only stores the color for onDraw's drawColor; the View's own background drawable is left
     * unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setContentBorderColor(int contentBorderColor) {
        this.contentBorderColor = contentBorderColor;
    }

    public void setContentColor(int contentColor) {
        this.contentColor = contentColor;
    }

    public void setHeaderColor(int headerColor) {
        this.headerColor = headerColor;
    }

}
