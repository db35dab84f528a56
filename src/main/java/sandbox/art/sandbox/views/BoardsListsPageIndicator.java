package sandbox.art.sandbox.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.paint.AntialiasedPaint;
import app.image.AppUtils;

import sandbox.art.sandboyksksb.R;

/**
 * Three-dot page indicator. The selected or scrolling-in dot is shown larger and more opaque.
 */
public class BoardsListsPageIndicator extends View {

    // Number of pages.
    public int pageCount = 3;

    public Paint fillPaint;
    public Paint strokePaint = new AntialiasedPaint(0);
    public final int backgroundColor;
    public final int firstDotColor;
    public final int secondDotColor;
    public final int thirdDotColor;

    // Whether pager should go in Right-To-Left mode.
    public boolean reverse;

    // Base info for drawing.
    public float viewWidth = -1;
    public float viewHeight = -1;
    public int dotSize;
    public int pageSpacing;

    // Selected page info.
    // Page index of desired page.
    public int targetPage;
    // Page index of current page.
    public int currentPage = 1;
    // Current scroll offset between current and target pages.
    public float offset = 0;

    // Whether a position has been set explicitly.
    public boolean hasPosition = false;
    // Pending position value, cleared once a position is set.
    public Boolean pendingPosition;
    // Pages saved with pendingPosition, restored when the drag turns back.
    public int savedTargetPage;
    public int savedCurrentPage;

    public RectF leftDotBounds = new RectF(0, 0, 0, 0);
    public RectF centerDotBounds = new RectF(0, 0, 0, 0);
    public RectF rightDotBounds = new RectF(0, 0, 0, 0);

    /**
     * Standard constructor.
     */
    public BoardsListsPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        fillPaint = new AntialiasedPaint(0);

        // Use antialiased paint.
        fillPaint.setAntiAlias(true);
        strokePaint.setAntiAlias(true);

        // Colors are resolved once here, so later resource changes need a new view.
        backgroundColor = ContextCompat.getColor(getContext(), R.color.toolbar_background);
        firstDotColor = ContextCompat.getColor(getContext(), R.color.board_list_page_indicator_first);
        secondDotColor = ContextCompat.getColor(getContext(), R.color.board_list_page_indicator_second);
        thirdDotColor = ContextCompat.getColor(getContext(), R.color.board_list_page_indicator_third);
    }

    /**
     * Returns weight for selection animation based on scroll. Value is 0-1 and shows how "heavy" is
     * one item over the other.
     */
    public final float dotWeight(int position) {
        // Offset base values swap in reverse mode.
        int safeCurrentPosition = reverse ? 0 : 1;
        // In reverse mode the offset runs the other way, so the base values for current and target
        // swap.
        int safeTargetPosition = reverse ? 1 : 0;

        // Base weight on how much scroll has passed between current and selected pages.
        float weight = 0;
        // An explicit position wins over scroll state. Only the current dot is highlighted, at
        // full weight.
        if (hasPosition) {
            // Explicitly selected page is fully highlighted.
            if (currentPage == position) {
                weight = 1.0f;
            }
        } else {
            if (currentPage == position) {
                // For example, not reversed, offset 0.25 gives current |1 - 0.25| = 0.75 and
                // target |0 - 0.25| = 0.25.
                weight = Math.abs(safeCurrentPosition - offset);
            } else if (targetPage == position) {
                weight = Math.abs(safeTargetPosition - offset);
            }
        }
        return weight;
    }

    public final float dotScale(int position) {
        // Weight 0..1 maps to scale 1.0..1.2.
        return 1 + 0.2f * dotWeight(position);
    }

    public final int dotAlpha(int position) {
        // Weight 0..1 maps to alpha 122..244.
        return (int) (122 + 122 * dotWeight(position));
    }

    public final float dotOffset(float size) {
        // Dots could vary in size and we have to align them in the center to avoid "jumps".
        return (viewHeight - size) / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        // Sizes stay -1 until the first onSizeChanged, so only the background is drawn before
        // then.
        if (viewHeight == -1 || viewWidth == -1) {
            return;
        }

        // Main params.
        float baseMinSize = 0.5f * viewHeight;
        float dotSpacing = viewWidth / 2;

        // Side-dot centers sit half a base dot from the middle. The side dots are then pushed a
        // further 14 px outward.
        float leftDotCenter = dotSpacing - baseMinSize / 2;
        float centerDotCenter = dotSpacing;
        float rightDotCenter = dotSpacing + baseMinSize / 2;

        // Visual settings.
        int cornerRadius = (int) Math.max(2, AppUtils.dpToPx(2));
        int strokeWidth = (int) Math.max(1, AppUtils.dpToPx(1));

        // Draw middle dot.
        fillPaint.setColor(AppUtils.withAlpha(secondDotColor, dotAlpha(1)));
        float size = baseMinSize * dotScale(1);
        float offset = dotOffset(size);

        // Adjust from center instead of left bound because dots could have arbitrary sizes.
        centerDotBounds.left = centerDotCenter - size / 2;
        centerDotBounds.top = offset;
        centerDotBounds.right = centerDotCenter + size / 2;
        centerDotBounds.bottom = viewHeight - offset;
        canvas.drawRoundRect(centerDotBounds, cornerRadius, cornerRadius, fillPaint);

        // Draw left dot (stroke).
        size = (baseMinSize - strokeWidth) * dotScale(0);
        offset = dotOffset(size);
        // The left dot lies entirely left of its center point, with half the stroke kept clear of
        // the gap.
        leftDotBounds.left = leftDotCenter - size - 14 - strokeWidth / 2;
        leftDotBounds.top = offset;
        leftDotBounds.right = leftDotCenter - 14 - strokeWidth / 2;
        leftDotBounds.bottom = viewHeight - offset;

        strokePaint.setColor(AppUtils.withAlpha(firstDotColor, dotAlpha(0)));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(leftDotBounds, cornerRadius, cornerRadius, strokePaint);

        // Draw right dot.
        size = baseMinSize * dotScale(2);
        offset = dotOffset(size);
        // The right dot grows rightward from 14 px past its center.
        rightDotBounds.left = rightDotCenter + 14;
        rightDotBounds.top = offset;
        rightDotBounds.right = rightDotCenter + size + 14;
        rightDotBounds.bottom = viewHeight - offset;

        fillPaint.setColor(AppUtils.withAlpha(thirdDotColor, dotAlpha(2)));
        canvas.drawRoundRect(rightDotBounds, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        invalidate();
    }

    /**
     * Sets current position value.
     */
    public void setPosition(int position) {
        // Out-of-range positions are ignored, but the view still redraws.
        if (position >= 0 && position < pageCount) {
            currentPage = position;
            hasPosition = true;
            pendingPosition = null;
        }
        invalidate();
    }
}
