/*
 * Shows a bitmap for alignment over a fixed 3x3 guide grid. Each frame draws the background, a
 * faint ghost bitmap placed by startMatrix, the content bitmap placed by contentMatrix, then the
 * quarter lines, the center lines and nine dots where they cross. onMeasure derives scale from a
 * square view and the content bitmap, and places every line and dot. onDraw reads that layout,
 * plus dragging and each line's highlighted flag, to pick colors. Touches go to an
 * AlignmentTouchListener built around this view, and onPause cancels animator when an observed
 * lifecycle pauses.
 */
package sandbox.art.sandbox.views.alignment_image;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import app.ui.paint.AntialiasedPaint;
import app.alignment.view.AlignmentTouchListener;
import app.alignment.view.GuideLine;
import app.alignment.view.GuideSet;

import sandbox.art.sandboyksksb.R;

public class AlignmentImageView extends AppCompatImageView implements LifecycleObserver {
    /**
     * Recomputed at the start of every onDraw from baseGridColor with the alpha from getGridAlpha;
     * the base field keeps the resource color unchanged.
     */
    @ColorInt
    public int gridColor;
    public int baseGridColor;

    @ColorInt
    public int centerGridColor;
    public int baseCenterGridColor;

    @ColorInt
    public int highlightGridColor;
    public int baseHighlightGridColor;

    @ColorInt
    public int backgroundColor;

    /**
     * Multiplier for every grid alpha; getGridHighlightAlpha scales it by 255 and the result
     * becomes an alpha component, so values are expected within 0 to 1.
     */
    public float gridAlpha;
    public float gridLineWidth;
    public float centralGridLineWidth;
    public float gridHighlightLineWidth;

    public float gridCircleRadius;
    public boolean highlightEnabled;

    /**
     * Screen pixels per bitmap pixel, set in onMeasure and divided out by snapToGrid and
     * getDraggedContentOffsets.
     */
    public float scale;

    public boolean dragging;

    public PointF downTouchPoint = new PointF();
    public PointF lastTouchPoint = new PointF();

    public float animationOffsetX = 0;
    public float animationOffsetY = 0;

    /**
     * contentMatrix and startMatrix must be non-null before onMeasure sees a contentBitmap, since
     * it calls setScale on both.
     */
    public Matrix contentMatrix;
    public Bitmap contentBitmap;

    public Matrix startMatrix;
    public Bitmap ghostBitmap;

    public AntialiasedPaint paint;

    public Rect bounds;
    public List<GuideLine> gridLines;
    public List<GuideLine> centerGridLines;
    public List<GuideSet> gridCircles;

    public float[] originPoint;
    public RectF screenBounds;
    /**
     * Whether the drawing has any painted pixel; set with the bitmaps.
     */
    public boolean hasContent;
    /**
     * Forces the next onMeasure to redo the layout even when the size is unchanged; onMeasure
     * clears it when done.
     */
    public boolean needsLayout;
    public int lastHeight;
    public ValueAnimator animator;

    /**
     * Preallocates four quarter lines, two center lines and nine dot sets; onMeasure relies on
     * these fixed counts and index positions.
     */
    public AlignmentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setClickable(true);
        paint = new AntialiasedPaint(0);

        gridLines = new ArrayList<>(4);
        centerGridLines = new ArrayList<>(2);

        for (int i = 0; i < 4; i++) {
            gridLines.add(new GuideLine());
        }

        for (int i = 0; i < 2; i++) {
            centerGridLines.add(new GuideLine());
        }

        gridCircles = new ArrayList<>(9);

        for (int i = 0; i < 9; i++) {
            gridCircles.add(new GuideSet());
        }

        originPoint = new float[2];
        screenBounds = new RectF();

        setOnTouchListener(getOnTouchListener());

        // Both grid colors come from the same resource, so center lines differ from quarter lines
        // only by the alpha applied in onDraw.
        baseGridColor = ContextCompat.getColor(getContext(), R.color.alignment_grid);
        baseCenterGridColor = ContextCompat.getColor(getContext(), R.color.alignment_grid);
        baseHighlightGridColor = ContextCompat.getColor(getContext(), R.color.alignment_highlight_grid);

        backgroundColor = ContextCompat.getColor(getContext(), R.color.alignment_background);
    }

    /**
     * With gridAlpha 1, dragging gives (int) 19.125 = 19 and idle gives (int) 12.75 = 12.
     */
    private int getCenterGridAlpha() {
        int value = (int) (gridAlpha * 255 * (dragging ? 0.075f : 0.05f));
        return value;
    }

    /**
     * Half the center alpha: with gridAlpha 1, dragging gives (int) 9.5625 = 9 and idle gives
     * (int) 6.375 = 6.
     */
    private int getGridAlpha() {
        int value = (int) (gridAlpha * 255 * (dragging ? 0.0375f : 0.025f));
        return value;
    }

    private int getGridHighlightAlpha() {
        int value = (int) (gridAlpha * 255);
        return value;
    }

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener getOnTouchListener() {
        return new AlignmentTouchListener(this);
    }

    /**
     * Maps the point (0, 0) through contentMatrix to get the content translation in screen pixels,
     * then divides by scale to get whole bitmap pixels, truncated toward zero. With scale 10, a
     * translation of (35, -12) gives (3, -1).
     */
    public int[] getDraggedContentOffsets() {
        final float[] contentTranslation = new float[]{0F, 0F};
        contentMatrix.mapPoints(contentTranslation);
        final int[] draggedContentOffsets = new int[] {
                (int) (contentTranslation[0] / scale),
                (int) (contentTranslation[1] / scale)
        };
        return draggedContentOffsets;
    }

    /**
     * Color and width are reset for each line because a highlighted line before it leaves the
     * paint set to the highlight values. A line takes those values only while dragging and
     * highlightEnabled.
     */
    public final void drawGridLines(final Canvas canvas, final List<GuideLine> gridLines, @ColorInt final int color, final float lineWidth) {
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        for (GuideLine line : gridLines) {
            paint.setColor(color);
            paint.setStrokeWidth(lineWidth);
            if (dragging && line.highlighted && highlightEnabled) {
                paint.setStrokeWidth(gridHighlightLineWidth);
                paint.setColor(highlightGridColor);
            }
            canvas.drawLine(line.startX, line.startY, line.endX, line.endY, paint);
        }
    }

    /**
     * Rounds toward zero to a multiple of scale: with scale 10, 37 becomes 30 and -37 becomes -30.
     * Zero takes the ceil branch and stays 0.
     */
    public final float snapToGrid(final float number) {
        float output;
        if (number > 0) {
            output = (float) (Math.floor(number / scale) * scale);
        } else {
            output = (float) (Math.ceil(number / scale) * scale);
        }
        return output;
    }

    @Override
    public void onDraw(@NonNull final Canvas canvas) {
        // Drawing order sets the stacking: the ghost lies under the content, and grid lines and
        // dots are painted over both.
        canvas.drawColor(backgroundColor);

        // Colors are rebuilt on every draw so that changes to dragging or gridAlpha show on the
        // next frame.
        gridColor = ColorUtils.setAlphaComponent(baseGridColor, getGridAlpha());
        centerGridColor = ColorUtils.setAlphaComponent(baseCenterGridColor, getCenterGridAlpha());
        highlightGridColor = ColorUtils.setAlphaComponent(baseHighlightGridColor, getGridHighlightAlpha());

        if (ghostBitmap != null) {
            // The ghost is drawn at a quarter of the view's own alpha: with view alpha 1 it gets
            // (int) 63.75 = 63.
            paint.setAlpha((int) (255 * 0.25f * getAlpha()));
            canvas.drawBitmap(ghostBitmap, startMatrix, paint);
        }

        if (contentBitmap != null) {
            paint.setAlpha((int) (255 * getAlpha()));
            canvas.drawBitmap(contentBitmap, contentMatrix, paint);
        }

        drawGridLines(canvas, gridLines, gridColor, gridLineWidth);
        drawGridLines(canvas, centerGridLines, centerGridColor, centralGridLineWidth);

        // Dots are filled, so the stroke style set for the lines must be replaced here.
        paint.setStyle(Paint.Style.FILL);
        for (GuideSet guides : gridCircles) {
            paint.setColor(gridColor);
            // A dot is highlighted when any of its guide lines is highlighted, but only while
            // dragging and with highlightEnabled.
            if (dragging) {
                boolean overlapped = false;
                for (GuideLine gridLine : guides.guides) {
                    if (gridLine.highlighted) {
                        overlapped = true;
                        break;
                    }
                }
                if (overlapped && highlightEnabled) {
                    paint.setColor(highlightGridColor);
                }
            }
            canvas.drawCircle(guides.originX, guides.originY, gridCircleRadius, paint);
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The size measured by super is kept; the rest only computes the layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        int screenHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Lay out only when requested or when a new, non-empty square size arrives
        if (!needsLayout && (lastHeight == screenHeight || screenHeight != screenWidth || screenWidth == 0)) {
            return;
        }

        // This return comes before lastHeight is stored, so the same size is laid out again on a
        // later measure once a bitmap exists.
        if (contentBitmap == null) {
            return;
        }

        lastHeight = screenHeight;
        final int bitmapWidth = contentBitmap.getWidth();
        final int bitmapHeight = contentBitmap.getHeight();
        // Fits the whole bitmap: a 1080x1080 view and a 32x48 bitmap give min(33.75, 22.5) = 22.5.
        scale = Math.min((float) screenWidth / bitmapWidth, (float) screenHeight / bitmapHeight);
        // setScale replaces the whole matrix, so any translation from dragging is dropped on each
        // layout.
        contentMatrix.setScale(scale, scale);
        startMatrix.setScale(scale, scale);

        // Indices 0 and 1 of gridLines are vertical and 2 and 3 horizontal; in centerGridLines, 0
        // is vertical and 1 horizontal.
        gridLines.get(0).set(screenWidth * 0.25F, 0, screenWidth * 0.25F, screenHeight);
        gridLines.get(1).set(screenWidth * 0.75F, 0, screenWidth * 0.75F, screenHeight);
        gridLines.get(2).set(0, screenHeight * 0.25F, screenWidth, screenHeight * 0.25F);
        gridLines.get(3).set(0, screenHeight * 0.75F, screenWidth, screenHeight * 0.75F);
        centerGridLines.get(0).set(screenWidth * 0.5F, 0, screenWidth * 0.5F, screenHeight);
        centerGridLines.get(1).set(0, screenHeight * 0.5F, screenWidth, screenHeight * 0.5F);

        // Dot sets run row by row from the top-left, and each one holds the vertical and the
        // horizontal line that cross at its origin.
        final GuideSet zero = gridCircles.get(0);
        zero.originX = screenWidth * 0.25F;
        zero.originY = screenHeight * 0.25F;
        zero.guides.add(gridLines.get(0));
        zero.guides.add(gridLines.get(2));

        final GuideSet one = gridCircles.get(1);
        one.originX = screenWidth * 0.5F;
        one.originY = screenHeight * 0.25F;
        one.guides.add(centerGridLines.get(0));
        one.guides.add(gridLines.get(2));

        final GuideSet two = gridCircles.get(2);
        two.originX = screenWidth * 0.75F;
        two.originY = screenHeight * 0.25F;
        two.guides.add(gridLines.get(1));
        two.guides.add(gridLines.get(2));

        final GuideSet three = gridCircles.get(3);
        three.originX = screenWidth * 0.25F;
        three.originY = screenHeight * 0.5F;
        three.guides.add(gridLines.get(0));
        three.guides.add(centerGridLines.get(1));

        final GuideSet four = gridCircles.get(4);
        four.originX = screenWidth * 0.5F;
        four.originY = screenHeight * 0.5F;
        four.guides.add(centerGridLines.get(0));
        four.guides.add(centerGridLines.get(1));

        final GuideSet five = gridCircles.get(5);
        five.originX = screenWidth * 0.75F;
        five.originY = screenHeight * 0.5F;
        five.guides.add(gridLines.get(1));
        five.guides.add(centerGridLines.get(1));

        final GuideSet six = gridCircles.get(6);
        six.originX = screenWidth * 0.25F;
        six.originY = screenHeight * 0.75F;
        six.guides.add(gridLines.get(0));
        six.guides.add(gridLines.get(3));

        final GuideSet seven = gridCircles.get(7);
        seven.originX = screenWidth * 0.5F;
        seven.originY = screenHeight * 0.75F;
        seven.guides.add(centerGridLines.get(0));
        seven.guides.add(gridLines.get(3));

        final GuideSet eight = gridCircles.get(8);
        eight.originX = screenWidth * 0.75F;
        eight.originY = screenHeight * 0.75F;
        eight.guides.add(gridLines.get(1));
        eight.guides.add(gridLines.get(3));

        needsLayout = false;
    }

    /**
     * Runs on ON_PAUSE through the lifecycle adapter and stops a running animator.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * These setters only store values, which are read at the next onDraw; none of them invalidates
     * the view.
     */
    public void setCentralGridLineWidth(float width) {
        this.centralGridLineWidth = width;
    }

    public void setGridAlpha(float alpha) {
        this.gridAlpha = alpha;
    }

    public void setGridCircleRadius(float radius) {
        this.gridCircleRadius = radius;
    }

    public void setGridHighlightLineWidth(float width) {
        this.gridHighlightLineWidth = width;
    }

    public void setGridLineWidth(float width) {
        this.gridLineWidth = width;
    }
}
